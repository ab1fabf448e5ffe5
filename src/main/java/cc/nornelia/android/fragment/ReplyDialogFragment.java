/*
 * Shows a dialog for typing a reply to a comment whose id newInstance stores in the arguments.
 * Pressing OK reads the text field from the dialog layout and passes the id and the text to the
 * listener set through setReplyListener; without a listener the press only closes the dialog.
 * Cancel only closes it.
 */
package cc.nornelia.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cc.nornelia.android.R;

public class ReplyDialogFragment extends DialogFragment {
    private final static String COMMENT_ID = "COMMENT_ID";

    /**
     * Held only in a field, not in the arguments, so it must be set on each instance that should
     * report a reply.
     */
    private ReplyListener mReplyListener;

    public void setReplyListener(ReplyListener replyListener) {
        this.mReplyListener = replyListener;
    }

    public interface ReplyListener {
        void submit(int commentId, String text);
    }

    public static ReplyDialogFragment newInstance(final int commentId) {
        final ReplyDialogFragment replyDialogFragment = new ReplyDialogFragment();
        Bundle args = new Bundle();
        args.putInt(COMMENT_ID, commentId);
        replyDialogFragment.setArguments(args);
        return replyDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle("Reply to a Comment")
                .setView(R.layout.dialog_comment_reply)
                .setPositiveButton(getContext().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mReplyListener != null) {
                            // The EditText is looked up in the dialog at click time, because
                            // setView with a layout id inflates it inside the dialog.
                            mReplyListener.submit(getArguments().getInt(COMMENT_ID), ((EditText) ReplyDialogFragment.this.getDialog().findViewById(R.id.comment_reply)).getText().toString());
                        }
                    }
                })
                .setNegativeButton(getContext().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    // Empty: the button's own dismiss is its only effect.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }
}
