// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): lets go of a fragment's views
 * when its view is destroyed.
 */
public class ViewUtils {
    public static void clearRootView(View root) {
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).removeAllViews();
        }
    }
}
