// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): short toasts on the
 * application context given to init.
 */
public class T {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
