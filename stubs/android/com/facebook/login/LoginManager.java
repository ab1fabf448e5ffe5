/*
 * STAND-IN for the Facebook SDK's LoginManager (see com.facebook.FacebookSdk). There is no login
 * dialog: logInWithReadPermissions signs the test account in at once and reports the result to
 * the registered callback on the main thread.
 */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final AccessToken accessToken = new AccessToken("test-facebook-token-" + GraphRequest.TEST_USER_ID,
                GraphRequest.TEST_USER_ID, new HashSet<>(permissions));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(accessToken);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
