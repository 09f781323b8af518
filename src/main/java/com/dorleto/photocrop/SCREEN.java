package com.dorleto.photocrop;

import android.app.Activity;
import android.util.DisplayMetrics;

import mylibsutil.util.ExtraUtils;

/**
 * The screen's size in pixels, kept by init for the screens that size their views from it.
 */
public class SCREEN {
    public static int width;
    public static int height;

    public static void init(Activity activity) {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(activity);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }
}
