/*
 * Holds the add-comment row for a project. configure shows the row only for a logged-in user,
 * loads that user's avatar and installs a submit listener for the given project. Submitting posts
 * the text and keeps the button disabled until the request ends. On success it clears the field
 * and asks the listener to reload comments; on failure it shows the error message in a Snackbar.
 */
package cc.nornelia.android.widget.viewholder.projectdetails;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProjectCommentFooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Latest comment post; replaced on every submit and exposed through getCommentPostObservable.
     */
    private Subscription commentPostObservable;
    public ImageView avatar;
    public EditText body;
    public Button submit;
    public View rootView;

    public ProjectCommentFooterViewHolder(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.add_comment_avatar);
        body = (EditText) itemView.findViewById(R.id.add_comment_body);
        submit = (Button) itemView.findViewById(R.id.add_comment_submit);
        rootView = itemView.findViewById(R.id.add_comment_root);
    }

    public void configure(int projectId, ProjectCommentViewHolder.RefreshCommentsListener refreshCommentsListener) {
        if (NorneLiaClient.getInstance().isLoggedIn()) {
            rootView.setVisibility(View.VISIBLE);
            Picasso.with(avatar.getContext())
                    .load(NorneLiaClient.getInstance().getUser().getAvatar())
                    .fit()
                    .into(avatar);
            submit.setOnClickListener(new CommentSubmitOnClickListener(projectId, body, refreshCommentsListener));
        }
        else {
            rootView.setVisibility(View.GONE);
        }
    }

    public  Subscription getCommentPostObservable() {
        return commentPostObservable;
    }

    /**
     * An inner class rather than a static one, so onClick can store the subscription in the outer
     * holder's field.
     */
    class CommentSubmitOnClickListener implements View.OnClickListener {

        private int projectId;
        private EditText editText;
        private ProjectCommentViewHolder.RefreshCommentsListener refresher;

        public CommentSubmitOnClickListener(int projectId, EditText editText, ProjectCommentViewHolder.RefreshCommentsListener refreshCommentsListener) {
            this.projectId = projectId;
            this.editText = editText;
            this.refresher = refreshCommentsListener;
        }

        @Override
        public void onClick(final View v) {
            // Login state is read again at click time instead of relying on the check in
            // configure.
            if (NorneLiaClient.getInstance().isLoggedIn()) {
                // Disabled to block repeat posts; finallyDo re-enables it after success or error,
                // on the main thread because observeOn comes before it.
                v.setEnabled(false);
                commentPostObservable = NorneLiaClient.getInstance().postComment(projectId, editText.getText().toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> v.setEnabled(true))
                        .subscribe(comment -> {
                            editText.setText("");
                            refresher.refreshComments();
                        }, e -> Snackbar.make(v, e.getLocalizedMessage(), Snackbar.LENGTH_LONG).show());
            }
            else {
                Snackbar.make(v, R.string.sign_in_to_comment, Snackbar.LENGTH_LONG).show();
            }
        }
    }

}
