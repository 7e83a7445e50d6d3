// Stand-in for the ad service's ad view: a solid placeholder with the word "Ad".
package com.facebook.ads;

import android.content.Context;
import android.view.*;
import android.widget.TextView;

public class l {
    public enum a_2 {
        HEIGHT_120
    }

    /**
     * Ignores the ad here, unlike the SDK, which renders the ad's own content.
     */
    public static View a(Context context, k ad, a_2 type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF444444);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (120 * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
