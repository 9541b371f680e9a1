package galnolix.apps.periodictable.hd;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events. No analytics service is to be had here: an event is built from its category,
 * action and label, and sending it only logs it.
 */
public class GA {
    private static final String TAG = "GA";

    /**
     * Null values are kept as they are, and a HashMap fixes no key order in the log.
     */
    public static Map<String, String> createEvent(String category, String action, String label) {
        Map<String, String> event = new HashMap<>();
        event.put("category", category);
        event.put("action", action);
        event.put("label", label);
        return event;
    }

    /**
     * Only logs, at info level.
     */
    public static void sendEvent(Map<String, String> event) {
        Log.i(TAG, event.toString());
    }
}
