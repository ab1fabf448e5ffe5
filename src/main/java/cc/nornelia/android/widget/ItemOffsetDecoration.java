/*
 * RecyclerView decoration that adds one fixed pixel offset on all four sides of each item.
 */
package cc.nornelia.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offset on every side of every item (grid spacing).
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // The offset is read once as whole pixels; neighbouring items end up twice this apart, for
        // example 16 px between items for an 8 px offset.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
