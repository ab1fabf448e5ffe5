/*
 * An EditText that each constructor switches to Futura Round after the parent has applied its
 * attributes, keeping boldness: a normal or absent style gets the regular face, every other style
 * the bold one.
 */
package cc.nornelia.android.widget.futuraround;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FuturaRoundEditText extends EditText {

    public FuturaRoundEditText(Context context) {
        super(context);
        FuturaRoundTypefaceManager.apply(this);
    }

    public FuturaRoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FuturaRoundTypefaceManager.apply(this);
    }

    public FuturaRoundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FuturaRoundTypefaceManager.apply(this);
    }
}
