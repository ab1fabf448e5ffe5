/*
 * Binds one comment row: the author's name through an HTML string resource, the body text and a
 * rounded avatar. For logged-in users it also shows the reply count in plural form and a reply
 * button that opens a reply dialog. The dialog's submit posts the reply, then on success calls the
 * refresh listener so the list reloads, or on failure shows the error in a Snackbar. The protected
 * configure holds the shared binding that the reply row reuses.
 */
package cc.nornelia.android.widget.viewholder.projectdetails;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.ProjectUser;
import cc.nornelia.android.fragment.ReplyDialogFragment;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailComment;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Strings;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProjectCommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Latest reply post; replaced on each dialog submit.
     */
    private Subscription replyPostObservable;

    public TextView username;
    public TextView body;
    public ImageView avatar;
    public TextView replies;
    public Button replyButton;

    /**
     * Called after a post succeeds so the owner can reload the comments.
     */
    public interface RefreshCommentsListener {
        void refreshComments();
    }

    public ProjectCommentViewHolder(View itemView) {
        super(itemView);
        username = (TextView) itemView.findViewById(R.id.row_comment_username);
        body = (TextView) itemView.findViewById(R.id.row_comment_text);
        avatar = (ImageView) itemView.findViewById(R.id.row_comment_avatar);
        replies = (TextView) itemView.findViewById(R.id.row_comment_replies);
        replyButton = (Button) itemView.findViewById(R.id.row_comment_reply_button);
    }

    public void configure(final ProjectDetailComment comment, final int cmntIdx, final Context context, final FragmentManager fm, final RefreshCommentsListener refreshCommentsListener) {
        if (NorneLiaClient.getInstance().isLoggedIn()) {
            // The count both picks the plural form and fills the format argument, so 1 reply and 5
            // replies use different strings.
            replies.setText(context.getResources().getQuantityString(R.plurals.comment_reply_count, comment.getReplyCount(), comment.getReplyCount()));
            replies.setVisibility(View.VISIBLE);
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the comment id and hands it back to submit, which posts
                    // the reply with that id.
                    ReplyDialogFragment frag = ReplyDialogFragment.newInstance(comment.getId());
                    frag.setReplyListener(new ReplyDialogFragment.ReplyListener() {
                        @Override
                        public void submit(int commentId, String replyBody) {
                            replyPostObservable = NorneLiaClient.getInstance().postReply(commentId, replyBody)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(reply -> refreshCommentsListener.refreshComments(),
                                            e -> Snackbar.make(view, e.getLocalizedMessage(), Snackbar.LENGTH_LONG).show());
                        }
                    });
                    frag.show(fm, "ReplyDialogFragment");
                }
            });
        }
        else {
            // Logged-out users see neither the count nor the button; hiding them also undoes an
            // earlier logged-in binding when the row is recycled.
            replies.setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        }
        // Runs in both branches, after the reply controls are set.
        configure(context, comment);
    }

    protected void configure(Context context, ProjectDetailComment comment) {
        ProjectUser author = comment.getAuthor();
        // Empty defaults cover a comment with no author, giving an empty name and no avatar load.
        String authorName = "";
        String image = "";
        if (author != null) {
            authorName = author.getUsername();
            image = author.getImage();
        }
        username.setText(Html.fromHtml(context.getString(R.string.comment_username, authorName)));
        body.setText(comment.getBody());
        // Corners are rounded to 24dp with a 1dp white border, and the shape is not an oval.
        Transformation rt = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(24)
                .oval(false)
                .build();

        // Picasso is called only with a non-empty URL; fit sizes the image to the view's measured
        // bounds before the rounding is applied.
        if (!Strings.isNullOrEmpty(image)) {
            Picasso.with(avatar.getContext())
                    .load(image)
                    .fit()
                    .transform(rt)
                    .into(avatar);
        }
    }

    public Subscription getReplyPostObservable() {
        return replyPostObservable;
    }
}
