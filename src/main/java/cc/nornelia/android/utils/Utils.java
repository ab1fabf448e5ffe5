package cc.nornelia.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cc.nornelia.android.R;

import com.google.android.material.snackbar.Snackbar;

public final class Utils {

    private Utils() {
    }

    /**
     * Shows the app's custom snackbar (icon, message, OK button) over {@code view}, as the base
     * fragment's showProgressSnackBar does for screens that are not its fragments.
     * With {@code disableAll} the views under {@code view} are disabled.
     */
    public static void showProgressSnackBar(Activity activity, View view, @StringRes int messageId,
                                            @DrawableRes int iconId, boolean disableAll, int snackbarDuration) {
        if (view == null) {
            return;
        }
        final Snackbar snackbar = Snackbar.make(view, "", snackbarDuration);
        View vg = activity.getLayoutInflater().inflate(R.layout.custom_snackbar_view, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        int padding = (int) activity.getResources().getDimension(R.dimen.padding_snack_bar);
        snackbarLayout.setPadding(padding, 0, padding, 0);
        ((ImageView) vg.findViewById(R.id.imgIcon)).setImageResource(iconId);
        vg.findViewById(R.id.tvTitle).setVisibility(View.GONE);
        vg.findViewById(R.id.tvSub).setVisibility(View.GONE);
        ((TextView) vg.findViewById(R.id.tvTitleMain)).setText(messageId);
        ((Button) vg.findViewById(R.id.gotoButton)).setOnClickListener(v -> snackbar.dismiss());
        snackbarLayout.addView(vg, 0);
        if (disableAll) {
            setViewsEnabled(view, false);
        }
        snackbar.show();
    }

    private static void setViewsEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
