/*
 * Writes analytics events to the log under the "Analytics" tag. A timed event stores its start
 * time in a shared map, and end() removes that entry and logs the elapsed milliseconds.
 */
package cc.nornelia.android.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events, written to the log. An event logged with {@code timed} is logged again with
 * its duration when it is ended.
 */
public final class AnalyticsUtil {
    private static final String TAG = "Analytics";

    private static final Map<String, Long> timedEvents = new HashMap<>();

    private AnalyticsUtil() {
    }

    public static void log(String event) {
        Log.i(TAG, event);
    }

    public static void log(String event, String key, String value) {
        log(event, key, value, false);
    }

    public static void log(String event, String key, String value, boolean timed) {
        Log.i(TAG, event + " {" + key + "=" + value + "}");
        if (timed) {
            synchronized (timedEvents) {
                // The key is event|value, so logging the same timed event and value again replaces
                // the earlier start time.
                timedEvents.put(event + "|" + value, SystemClock.elapsedRealtime());
            }
        }
    }

    public static void end(String event, String key, String value) {
        Long start;
        synchronized (timedEvents) {
            start = timedEvents.remove(event + "|" + value);
        }
        // Without an entry (never timed, or already ended), nothing is logged.
        if (start != null) {
            Log.i(TAG, event + " {" + key + "=" + value + "} duration " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
