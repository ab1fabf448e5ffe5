/*
 * Gson maps the JSON "results" array onto the projects list, kept beside the public meta.
 */
package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectsResponse {
    public Meta meta;

    @SerializedName("results")
    private List<Project> projects;

    public List<Project> getProjects() {
        return projects;
    }
}
