package cc.nornelia.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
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
        Snackbar snackbar = makeSnackBar(view, activity.getLayoutInflater(), null, activity.getString(messageId),
                null, iconId, snackbarDuration);
        if (disableAll) {
            setViewsEnabled(view, false);
        }
        snackbar.show();
    }

    /**
     * The app's custom snackbar over {@code parent}, not shown yet: the icon, then the title over the
     * message (or the message alone), and a button (titled {@code buttonTitle} if given) that dismisses it.
     */
    public static Snackbar makeSnackBar(View parent, LayoutInflater inflater, String title, String message,
                                        String buttonTitle, @DrawableRes int iconId, int duration) {
        final Snackbar snackbar = Snackbar.make(parent, "", duration);
        View vg = inflater.inflate(R.layout.custom_snackbar_view, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        int padding = (int) parent.getResources().getDimension(R.dimen.padding_snack_bar);
        snackbarLayout.setPadding(padding, 0, padding, 0);
        Button gotoButton = (Button) vg.findViewById(R.id.gotoButton);
        TextView tvTitleMain = vg.findViewById(R.id.tvTitleMain);
        TextView tvTitle = vg.findViewById(R.id.tvTitle);
        TextView tvSub = vg.findViewById(R.id.tvSub);
        ImageView imgIcon = vg.findViewById(R.id.imgIcon);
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
        gotoButton.setOnClickListener(v -> snackbar.dismiss());
        snackbarLayout.addView(vg, 0);
        return snackbar;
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
