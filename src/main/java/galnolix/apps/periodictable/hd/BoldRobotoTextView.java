/*
 * Built only from code: the one constructor takes just a Context, which layout inflation does not
 * call, and it sets the bold face at once.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * TextView in bold sans-serif (Roboto on Android).
 */
public class BoldRobotoTextView extends TextView {
    public BoldRobotoTextView(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
