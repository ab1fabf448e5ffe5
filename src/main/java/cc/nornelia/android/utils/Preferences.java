package cc.nornelia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings. {@link #init(Context)} is called once by the Application.
 */
public final class Preferences {
    private static final String NAME = "cc.nornelia.android.preferences";
    private static final String KEY_SHOW_TUTORIAL = "show_tutorial";

    private static SharedPreferences preferences;

    private Preferences() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Whether "My Projects" may show the BLE tutorial card (until it is closed; on again when the GGK2 kit changes). */
    public static boolean getShowTutorial() {
        return preferences.getBoolean(KEY_SHOW_TUTORIAL, true);
    }

    public static void setShowTutorial(boolean showTutorial) {
        preferences.edit().putBoolean(KEY_SHOW_TUTORIAL, showTutorial).apply();
    }
}
