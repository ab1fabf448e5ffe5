package cc.nornelia.android.utils;

import java.util.List;

public final class TextUtils {

    private TextUtils() {
    }

    /** Joins the values with ", " (tag lists: subjects, grades, difficulties). */
    public static String join(List<String> values) {
        return android.text.TextUtils.join(", ", values);
    }
}
