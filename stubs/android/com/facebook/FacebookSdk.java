/*
 * STAND-IN for the Facebook SDK (com.facebook:facebook-login), which fronts a sign-in service that
 * can't be had here. Only what cc.nornelia.android.FacebookManager calls, in the real SDK's shape:
 * FacebookSdk, CallbackManager, FacebookCallback, FacebookException, AccessToken, GraphRequest and
 * login.LoginManager/LoginResult. A login completes at once with the test account held by
 * GraphRequest (first "Test", last "User", email "fb.user@example.com", id "10001").
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
