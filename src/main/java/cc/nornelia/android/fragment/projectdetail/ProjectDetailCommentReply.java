/*
 * A reply is a comment with only a body and an author, so its id and replies are null and
 * getReplyCount returns 0.
 */
package cc.nornelia.android.fragment.projectdetail;

import cc.nornelia.android.apiclient.models.ProjectUser;

public class ProjectDetailCommentReply extends ProjectDetailComment {

    public ProjectDetailCommentReply(String body, ProjectUser author) {
       super(null, body, author, null);
    }
}
