// Stand-in for the ad service's ad: reports itself loaded on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.*;

public class k implements a_2 {
    private d listener;

    public k(Context context, String placementId) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    /**
     * Always reports a load here; the SDK may report an error instead.
     */
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }
}
