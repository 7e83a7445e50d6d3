/*
 * Shows MainFragment as the whole screen without a fragment manager. onCreate calls its a(this),
 * uses a(...)'s view as the content and then calls d. Activity results, permission answers and
 * destruction are passed on to it.
 */
package supersonic.rullah.fbvideouploader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

    private final MainFragment fragment = new MainFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment.a(this);
        setContentView(fragment.a(getLayoutInflater(), null, savedInstanceState));
        fragment.d(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        fragment.a(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still intact.
        fragment.u();
        super.onDestroy();
    }
}
