// Stand-in for the support library's Fragment; the host activity attaches it and calls it.
package android.support.v4.app;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.view.*;

public class o {
    private Activity activity;

    public void a(Activity activity) {
        this.activity = activity;
    }

    public Context i() {
        return activity;
    }

    public Activity j() {
        return activity;
    }

    /**
     * Passes the request code to the activity unchanged, unlike a support Fragment, whose host
     * adds the fragment's index to its upper bits.
     */
    public void a(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void d(Bundle savedInstanceState) {
    }

    public void u() {
    }
}
