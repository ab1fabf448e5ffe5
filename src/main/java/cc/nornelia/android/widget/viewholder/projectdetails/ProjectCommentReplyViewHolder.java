/*
 * Shows a reply under a comment: it hides the reply count and reply button, so replies cannot be
 * answered, then runs the shared author, body and avatar binding.
 */
package cc.nornelia.android.widget.viewholder.projectdetails;

import android.content.Context;
import android.view.View;

import cc.nornelia.android.fragment.projectdetail.ProjectDetailComment;

public class ProjectCommentReplyViewHolder extends ProjectCommentViewHolder {

    public ProjectCommentReplyViewHolder(View itemView) {
        super(itemView);
    }

    public void configureReply(Context context, ProjectDetailComment comment) {
        replies.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);
        configure(context, comment);
    }
}
