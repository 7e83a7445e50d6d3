// Stand-in for the sign-in service's login manager: grants the asked permissions at once.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;

import java.util.*;

public class f {
    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    public void b() {
        AccessToken.a(null);
    }

    /**
     * Opens no sign-in screen and ignores the activity, unlike the SDK's login manager.
     */
    public void b(Activity activity, Collection<String> permissions) {
        AccessToken.a(new AccessToken(UUID.randomUUID().toString(), new HashSet<>(permissions)));
    }
}
