// Stand-in for the sign-in service's button: signs in and hands the result to the fragment.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.o;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.*;
import com.facebook.login.*;

import java.util.Arrays;

public class LoginButton extends Button {
    private String[] permissions = {};
    private o fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in");
        // Every click signs in anew, while the SDK's button offers to log out once signed in.
        setOnClickListener(v -> {
            f.a().b(fragment.j(), Arrays.asList(permissions));
            fragment.a(e.b, Activity.RESULT_OK, null);
        });
    }

    public void setPublishPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setFragment(o fragment) {
        this.fragment = fragment;
    }

    public void a(e callbackManager, i<g> callback) {
        callbackManager.a(callback);
    }
}
