package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response holding a single project in its "results" field.
 */
public class ProjectResponse {

    @Expose
    @SerializedName("results")
    private Project project;

    public Project getProject() {
        return project;
    }

}
