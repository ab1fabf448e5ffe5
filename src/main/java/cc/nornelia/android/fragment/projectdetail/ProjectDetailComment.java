package cc.nornelia.android.fragment.projectdetail;

import cc.nornelia.android.apiclient.models.ProjectUser;

import java.util.List;

public class ProjectDetailComment {
    private String body;
    private ProjectUser author;
    private List<ProjectDetailCommentReply> replies;

    public String getBody() {
        return body;
    }

    public ProjectUser getAuthor() {
        return author;
    }

    public List<ProjectDetailCommentReply> getReplies() {
        return replies;
    }

    public int getReplyCount() {
        return replies != null ? replies.size() : 0;
    }

    public int getId() {
        return Integer.MIN_VALUE;
    }

    public ProjectDetailComment (String commentBody, ProjectUser commentAuthor, List<ProjectDetailCommentReply> commentReplies) {
        body = commentBody;
        author = commentAuthor;
        replies = commentReplies;
    }
}
