/*
 * Exposes a step's title, description and image through getters only; with no setters, each stays
 * null unless filled reflectively.
 */
package cc.nornelia.android.apiclient.models;

/**
 * A step of a challenge.
 */
public class Step {
    private String title;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
