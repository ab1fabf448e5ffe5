/*
 * Holds a project user's username and image as plain strings, set and read through unchecked
 * accessors; both start null.
 */
package cc.nornelia.android.apiclient.models;

public class ProjectUser {
    private String username;
    private String image;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
