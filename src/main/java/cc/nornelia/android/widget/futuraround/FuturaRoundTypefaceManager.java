package cc.nornelia.android.widget.futuraround;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the Futura Round fonts from assets once. Any style other than {@link Typeface#NORMAL}
 * gets the bold face (the only other face the app ships).
 */
public final class FuturaRoundTypefaceManager {
    private static final String REGULAR = "fonts/futura_round_regular.ttf";
    private static final String BOLD = "fonts/futura_round_bold.ttf";

    private static Typeface regular;
    private static Typeface bold;

    private FuturaRoundTypefaceManager() {
    }

    public static synchronized Typeface obtainTypeface(Context context, int style) {
        if (style == Typeface.NORMAL) {
            if (regular == null) {
                regular = Typeface.createFromAsset(context.getAssets(), REGULAR);
            }
            return regular;
        }
        if (bold == null) {
            bold = Typeface.createFromAsset(context.getAssets(), BOLD);
        }
        return bold;
    }

    /** The Futura Round face for the style the view was given (android:textStyle). */
    static void apply(android.widget.TextView view) {
        Typeface typeface = view.getTypeface();
        view.setTypeface(obtainTypeface(view.getContext(), typeface == null ? Typeface.NORMAL : typeface.getStyle()));
    }
}
