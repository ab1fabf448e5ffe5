/*
 * Keeps one process-wide handle on the Facebook SDK's login flow and turns a completed login into
 * a User. The constructor registers a callback on the SDK's shared LoginManager through its own
 * CallbackManager. The hosting screen must pass its activity results to onActivityResult, or login
 * results never reach that callback. A successful login triggers an asynchronous profile request,
 * and its result, like cancellations and errors, goes to whichever LoginCallback is set at that
 * moment.
 */
package cc.nornelia.android;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook sign in: logs in with the Facebook SDK, then reads the user's name, email and id.
 * {@link #init(Context)} is called once by the Application.
 */
public class FacebookManager {

    private static FacebookManager instance;

    private final CallbackManager callbackManager;
    /**
     * Single listener, replaced by setLoginCallback; while it is null, every login outcome and
     * profile result is dropped.
     */
    private LoginCallback loginCallback;

    /**
     * The SDK is initialised before the constructor runs because the constructor already uses
     * CallbackManager and LoginManager. Until init is called, getInstance() returns null.
     */
    public static void init(Context context) {
        FacebookSdk.sdkInitialize(context);
        instance = new FacebookManager();
    }

    public static FacebookManager getInstance() {
        return instance;
    }

    private FacebookManager() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // There is no listener check here because requestUser checks when the profile
                // reply arrives, so a listener set in between still gets the result.
                requestUser(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (loginCallback != null) {
                    loginCallback.onError(error);
                }
            }
        });
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login(Fragment fragment) {
        // Asks for public_profile and email. The outcome arrives as the fragment's activity result
        // and must be forwarded to onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestUser(AccessToken accessToken) {
        GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object) {
                if (loginCallback == null) {
                    return;
                }
                if (object == null) {
                    loginCallback.onError(new FacebookException("Could not read the Facebook profile"));
                    return;
                }
                User user = new User();
                // optString returns an empty string, not null, for any key the profile lacks, so
                // the User fields set here are never null.
                user.firstName = object.optString("first_name");
                user.lastName = object.optString("last_name");
                user.email = object.optString("email");
                user.id = object.optString("id");
                loginCallback.onSuccess(user);
            }
        }).executeAsync();
    }

    public interface LoginCallback {
        void onSuccess(User user);

        void onCancel();

        void onError(Exception error);
    }

    public static class User {
        public String firstName;
        public String lastName;
        public String email;
        public String id;
    }
}
