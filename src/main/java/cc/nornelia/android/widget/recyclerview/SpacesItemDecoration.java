/*
 * Adds space around each RecyclerView item: either one fixed amount on the sides and bottom, or a
 * given Rect of offsets.
 */
package cc.nornelia.android.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Usage:
 * recyclerView.addItemDecoration(new SpacesItemDecoration(16));
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Rect paddingRect;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    /**
     * When a Rect is given, it takes precedence in getItemOffsets and space stays 0.
     */
    public SpacesItemDecoration(Rect padding) { this.paddingRect = padding; }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (paddingRect != null) {
            // Copies the rect's four values into the offsets, the same for every item.
            outRect.set(paddingRect);
        }
        else {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
