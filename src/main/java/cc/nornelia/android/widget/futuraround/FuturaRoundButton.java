/*
 * A Button that, in each constructor once the parent has applied its attributes, swaps to Futura
 * Round: the regular face for a normal or missing style, the bold face for any other.
 */
package cc.nornelia.android.widget.futuraround;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FuturaRoundButton extends Button {

    public FuturaRoundButton(Context context) {
        super(context);
        FuturaRoundTypefaceManager.apply(this);
    }

    public FuturaRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FuturaRoundTypefaceManager.apply(this);
    }

    public FuturaRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FuturaRoundTypefaceManager.apply(this);
    }
}
