package cc.nornelia.android.widget;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import cc.nornelia.android.R;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;

/**
 * A small tag label (a project's tag on its page); the caller sets background, padding and text.
 */
public class TagView extends FuturaRoundTextView {

    public TagView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(ContextCompat.getColor(context, R.color.nornelia_purple));
        setSingleLine();
    }
}
