/*
 * Persists the signed-in user as Gson JSON and, under a separate key, a token string in the
 * private "user" preferences file, and builds a Basic authorization header from the two.
 * getBasicAuthentication reads both back, so it returns null until saveCurrentUser and
 * saveUserTokenGraphQL have each stored a value. clear wipes both keys together.
 */
package cc.nornelia.android.apiclient.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import cc.nornelia.android.apiclient.models.User;

/**
 * Keeps the current user and its token in SharedPreferences, so that a sign-in survives a restart.
 */
public class UserRepository implements IUserRepository {
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public UserRepository(Context context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public void saveCurrentUser(User user) {
        // Putting null removes the key, so after saving a null user getCurrentUser returns null.
        preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    public User getCurrentUser() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    @Override
    public String getUserTokenGraphQL() {
        return preferences.getString(KEY_TOKEN, null);
    }

    @Override
    public void saveUserTokenGraphQL(String userTokenGraphQL) {
        preferences.edit().putString(KEY_TOKEN, userTokenGraphQL).apply();
    }

    @Override
    public String getBasicAuthentication() {
        User user = getCurrentUser();
        String token = getUserTokenGraphQL();
        if (user == null || token == null) {
            return null;
        }
        String credentials = user.getEmail() + ":" + token;
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
