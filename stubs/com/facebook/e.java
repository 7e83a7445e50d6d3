// Stand-in for the sign-in service's callback manager.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.g;

public class e {
    public static final int b = 1001;
    private i<g> callback;

    public static class a_2 {
        public static e a() {
            return new e();
        }
    }

    public void a(i<g> callback) {
        this.callback = callback;
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != b || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.a();
        } else {
            // Ignores data and reports the current token, where the SDK reads the result from the
            // returned intent.
            callback.a(new g(AccessToken.a()));
        }
        return true;
    }
}
