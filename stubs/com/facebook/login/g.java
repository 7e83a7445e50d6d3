// Stand-in for the sign-in service's login result.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.*;

public class g {
    private final AccessToken token;

    public g(AccessToken token) {
        this.token = token;
    }

    public AccessToken a() {
        return token;
    }

    /**
     * Always empty here, where the SDK lists the permissions refused in this sign-in.
     */
    public Set<String> b() {
        return new HashSet<>();
    }

    public Set<String> c() {
        return token.d();
    }
}
