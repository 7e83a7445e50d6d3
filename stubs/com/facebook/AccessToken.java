// Stand-in for the sign-in service's access token.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = permissions;
    }

    public static AccessToken a() {
        return current;
    }

    /**
     * Only sets a static field here; the SDK also caches the token and broadcasts the change.
     */
    public static void a(AccessToken token) {
        current = token;
    }

    public Set<String> d() {
        return permissions;
    }

    public String b() {
        return token;
    }
}
