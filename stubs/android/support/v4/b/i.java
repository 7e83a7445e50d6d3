// Stand-in for the support library's LocalBroadcastManager, on the app's own broadcasts.
package android.support.v4.b;

import android.content.*;

public class i {
    private final Context context;

    private i(Context context) {
        this.context = context;
    }

    public static i a(Context context) {
        return new i(context.getApplicationContext());
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public void a(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // it was never registered
        }
    }

    /**
     * Goes out as a system broadcast limited to this package, unlike LocalBroadcastManager, which
     * delivers only inside the process.
     */
    public void a(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
