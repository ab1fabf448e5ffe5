/*
 * Base fragment that keeps at most one progress snackbar at a time. Showing a snackbar first
 * dismisses the previous one and re-enables views. A blocking snackbar (disableAll) stays until
 * dismissed and calls setViewsEnabled(false). handleError logs the throwable and shows a
 * non-blocking error snackbar.
 */
package cc.nornelia.android.fragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cc.nornelia.android.R;
import cc.nornelia.android.utils.Utils;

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

    /**
     * Does nothing when the fragment has no view, e.g. before onCreateView or after the view is
     * destroyed. Blocking snackbars use LENGTH_INDEFINITE and stay until dismissProgressSnackBar;
     * others use LENGTH_LONG.
     */
    public void showProgressSnackBar(String title, String message, String buttonTitle, int iconId, boolean disableAll) {
        final View parent = getView();
        if (parent == null) {
            return;
        }
        dismissProgressSnackBar();
        progressSnackBar = Utils.makeSnackBar(parent, getLayoutInflater(), title, message, buttonTitle, iconId,
                disableAll ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (disableAll) {
            setViewsEnabled(false);
        }
        progressSnackBar.show();
        // After show, the snackbar view's width is set to MATCH_PARENT when its parent is a
        // FrameLayout or CoordinatorLayout; any other layout params are left alone.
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
        // getLocalizedMessage returns null for a throwable with no message, and that null is
        // passed on as the snackbar message.
        showProgressSnackBar(null, th.getLocalizedMessage(), null, R.drawable.ic_error, false);
    }

    /**
     * Does nothing here; a subclass can override it to enable or disable its own controls while a
     * blocking snackbar is up.
     */
    public void setViewsEnabled(boolean enabled) {

    }

    private void dismissSnackBar() {
        if (progressSnackBar != null) {
            progressSnackBar.dismiss();
            progressSnackBar = null;
        }
    }

}
