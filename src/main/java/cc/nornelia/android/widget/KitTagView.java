/*
 * Builds a filter chip that flips its selected state on each tap and repaints itself to match: a
 * filled purple rounded rectangle with white text when selected, a light purple one with purple
 * text when not.
 */
package cc.nornelia.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import cc.nornelia.android.R;

/**
 * A kit chip of the search filter: tapping it toggles its selected state, shown filled when selected.
 */
public class KitTagView extends TagView {

    public KitTagView(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }
        });
        // The colors and background are only set inside the setSelected override, so this call is
        // what gives a new chip its first, unselected look.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int purple = ContextCompat.getColor(getContext(), R.color.nornelia_purple);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        background.setColor(selected ? purple : ContextCompat.getColor(getContext(), R.color.nornelia_purple_light));
        setBackground(background);
        setTextColor(selected ? ContextCompat.getColor(getContext(), android.R.color.white) : purple);
    }
}
