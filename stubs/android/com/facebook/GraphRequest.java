/*
 * STAND-IN for the Facebook SDK's GraphRequest (see FacebookSdk): only the "me" request, answered
 * on the main thread with the test account this stand-in holds (the real callback also gets a
 * GraphResponse; this one gets the JSON only).
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public static final String TEST_USER_ID = "10001";
    public static final String TEST_USER_FIRST_NAME = "Test";
    public static final String TEST_USER_LAST_NAME = "User";
    public static final String TEST_USER_EMAIL = "fb.user@example.com";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me());
            }
        });
    }

    private JSONObject me() {
        if (accessToken == null || !TEST_USER_ID.equals(accessToken.getUserId())) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("id", TEST_USER_ID)
                    .put("first_name", TEST_USER_FIRST_NAME)
                    .put("last_name", TEST_USER_LAST_NAME)
                    .put("email", TEST_USER_EMAIL);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object);
    }
}
