// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): window set-up that must run
 * before setContentView.
 */
public class UtilActivity {
    public static void requestFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
