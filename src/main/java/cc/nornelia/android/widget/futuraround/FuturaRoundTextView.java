/*
 * A TextView that each constructor switches to Futura Round once the parent's attributes are
 * applied; a normal or absent style maps to the regular face and any other style to the bold one.
 */
package cc.nornelia.android.widget.futuraround;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FuturaRoundTextView extends TextView {

    public FuturaRoundTextView(Context context) {
        super(context);
        FuturaRoundTypefaceManager.apply(this);
    }

    public FuturaRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FuturaRoundTypefaceManager.apply(this);
    }

    public FuturaRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FuturaRoundTypefaceManager.apply(this);
    }
}
