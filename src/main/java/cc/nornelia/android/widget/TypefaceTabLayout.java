/*
 * Extends the Material TabLayout so that each tab added through addTab gets the regular Futura
 * Round face on every TextView found inside the tab's view.
 */
package cc.nornelia.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.nornelia.android.widget.futuraround.FuturaRoundTypefaceManager;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tab labels use the Futura Round font.
 */
public class TypefaceTabLayout extends TabLayout {

    public TypefaceTabLayout(Context context) {
        super(context);
    }

    public TypefaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The face is applied after the parent has added the tab; FuturaRoundTypefaceManager loads
        // the regular face from assets on its first request and returns that same object
        // afterwards.
        setTypeface(tab.view, FuturaRoundTypefaceManager.obtainTypeface(getContext(), Typeface.NORMAL));
    }

    /**
     * Walks the tree depth-first; a view that is neither a TextView nor a ViewGroup is left
     * unchanged.
     */
    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
