/*
 * Holds the activity it is built with and shows a string resource as a short toast, a new toast on
 * each call.
 */
package galnolix.apps.periodictable.hd.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class Notifier {
    private Activity mActivity;

    public Notifier(Activity activity) {
        mActivity = activity;
    }

    public void showToast(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }
}
