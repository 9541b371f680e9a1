/*
 * Built only from code: the one constructor takes just a Context, which layout inflation does not
 * call, and it sets the regular face at once.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * TextView in regular sans-serif (Roboto on Android).
 */
public class RegularRobotoTextView extends TextView {
    public RegularRobotoTextView(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
