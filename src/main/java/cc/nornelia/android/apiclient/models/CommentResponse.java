package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.SerializedName;

public class CommentResponse {
    public Meta meta;

    @SerializedName("results")
    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
