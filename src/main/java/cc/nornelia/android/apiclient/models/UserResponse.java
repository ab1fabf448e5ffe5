/*
 * Gson reads the JSON "results" object into user, beside the public meta.
 */
package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.SerializedName;

public class UserResponse {
    public Meta meta;

    @SerializedName("results")
    private User user;

    public User getUser() {
        return user;
    }
}
