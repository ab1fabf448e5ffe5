/*
 * A single comment with its id, body, author and replies. Replies are ProjectDetailCommentReply
 * objects, which are themselves comments, so one flat list can hold both kinds.
 */
package cc.nornelia.android.fragment.projectdetail;

import cc.nornelia.android.apiclient.models.ProjectUser;

import java.util.List;

public class ProjectDetailComment {
    private Integer id;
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

    /**
     * A null reply list counts as zero replies.
     */
    public int getReplyCount() {
        return replies != null ? replies.size() : 0;
    }

    /**
     * Unboxes the Integer id. Replies are built with a null id, so calling this on a reply throws
     * NullPointerException.
     */
    public int getId() {
        return id;
    }

    public ProjectDetailComment (Integer commentId, String commentBody, ProjectUser commentAuthor, List<ProjectDetailCommentReply> commentReplies) {
        id = commentId;
        body = commentBody;
        author = commentAuthor;
        replies = commentReplies;
    }
}
