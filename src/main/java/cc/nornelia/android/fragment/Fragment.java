package cc.nornelia.android.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cc.nornelia.android.R;

import com.google.android.material.snackbar.Snackbar;

public class Fragment extends androidx.fragment.app.Fragment {

    private static final String TAG = "Fragment";

    protected Snackbar progressSnackBar;

    public Fragment() {
    }

    public void dismissProgressSnackBar() {
        setViewsEnabled(true);
        dismissSnackBar();
    }

    public void showProgressSnackBar(String title, int messageId, String buttonTitle, int iconId, boolean disableAll) {
        showProgressSnackBar(title, this.getString(messageId), buttonTitle, iconId, disableAll);
    }

    public void showProgressSnackBar(int messageId, int iconId) {
        showProgressSnackBar(null, messageId, null, iconId, true);
    }

    public void showProgressSnackBar(String title, String message, String buttonTitle, int iconId, boolean disableAll) {
        final View parent = getView();
        if (parent == null) {
            return;
        }
        dismissProgressSnackBar();
        progressSnackBar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE);
        View vg = getLayoutInflater().inflate(R.layout.custom_snackbar_view, null);
        progressSnackBar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) progressSnackBar.getView();
        int padding = (int)getResources().getDimension(R.dimen.padding_snack_bar);
        snackbarLayout.setPadding(padding, 0, padding, 0);
        Button gotoButton = (Button) vg.findViewById(R.id.gotoButton);
        ImageView imgIcon = vg.findViewById(R.id.imgIcon);
        TextView tvTitleMain = vg.findViewById(R.id.tvTitleMain);
        TextView tvTitle = vg.findViewById(R.id.tvTitle);
        TextView tvSub = vg.findViewById(R.id.tvSub);
        imgIcon.setImageResource(iconId);
        if (title != null && !title.isEmpty()) {
            tvTitle.setVisibility(View.VISIBLE);
            tvSub.setVisibility(View.VISIBLE);
            tvTitleMain.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvSub.setText(message);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSub.setVisibility(View.GONE);
            tvTitleMain.setVisibility(View.VISIBLE);
            tvTitleMain.setText(message);
        }
        if (buttonTitle != null && !buttonTitle.isEmpty()) {
            gotoButton.setText(buttonTitle);
        }
        gotoButton.setOnClickListener(v -> progressSnackBar.dismiss());
        snackbarLayout.addView(vg, 0);
        if (disableAll) {
            setViewsEnabled(false);
        } else {
            progressSnackBar.setDuration(Snackbar.LENGTH_LONG);
        }
        progressSnackBar.show();
        if (progressSnackBar.getView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressSnackBar.getView().getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (progressSnackBar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) progressSnackBar.getView().getLayoutParams();
            params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        }
    }

    protected void handleError(Throwable th) {
        Log.e(TAG, "Error : " , th);
        showProgressSnackBar(null, th.getLocalizedMessage(), null, R.drawable.ic_error, false);
    }

    public void setViewsEnabled(boolean enabled) {

    }

    private void dismissSnackBar() {
        if (progressSnackBar != null) {
            progressSnackBar.dismiss();
            progressSnackBar = null;
        }
    }

}
