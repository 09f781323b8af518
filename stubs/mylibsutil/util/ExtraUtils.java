// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.File;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): display sizes, folders, the
 * store and the app's settings page.
 */
public class ExtraUtils {
    public static DisplayMetrics getDisplayInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    /**
     * That app's page in the store.
     */
    public static void openMarket(Activity activity, String packageName) {
        UtilLib.getInstance().showDetailApp(activity, packageName);
    }

    public static void openAppSettings(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    public static int getCurrentSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
