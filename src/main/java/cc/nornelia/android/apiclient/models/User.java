/*
 * Carries a signed-in user's profile and the token returned with it. Fields are read through
 * getters only, and id has no getter, so it appears only in toString.
 */
package cc.nornelia.android.apiclient.models;

/**
 * A signed-in user, as the REST api returns it (with its token).
 */
public class User {
    private int id;
    private String username;
    private String email;
    private String avatar;
    private String location;
    private String bio;
    private String twitter;
    private String memberSince;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLocation() {
        return location;
    }

    public String getBio() {
        return bio;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Leaves out the token and profile fields, so printing a user shows only id, username and
        // email.
        return "User{id=" + id + ", username=" + username + ", email=" + email + "}";
    }
}
