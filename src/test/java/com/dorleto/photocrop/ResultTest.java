/*
 * Tests the screen shown after a crop, saving the crop as a JPEG, the saved-photo screen with its
 * preview, banner and share buttons, and the save dialog. The result screen reads its image from
 * the static CropResultActivity.mImage, set before each test. Work that ends on other threads is
 * awaited with Wait.until, which idles the main looper until the condition holds. Started intents
 * are taken from the activity's shadow in order, so each test checks them one by one as its
 * actions produce them.
 */
package com.dorleto.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The crop's result screen, saving, the saved photo's screen with its shares, and the save dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * The one permission saving needs; each test grants it or reports a result for it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * As after the app's start, which keeps the screen's size.
     */
    @Before
    public void aCropOf120x80() {
        // SCREEN.init takes its size from a throwaway activity. Clearing isOtherApp is what leaves
        // layoutOther gone on the result screen. The 120 by 80 bitmap is the size every saved JPEG
        // is checked against.
        SCREEN.init(Robolectric.buildActivity(Activity.class).setup().get());
        MyFile.ini(RuntimeEnvironment.getApplication());
        CropActivity.isOtherApp = false;
        CropResultActivity.mImage = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
    }

    static CropResultActivity openResult() {
        return Robolectric.buildActivity(CropResultActivity.class).setup().get();
    }

    /**
     * Polls with peek, which leaves the intent queued, so the final get returns that same intent.
     * The target must be the next queued start: a different intent at the head keeps the condition
     * false until the ten-second limit fails the test.
     */
    static Intent waitForStart(Activity activity, Class<?> target) throws Exception {
        Wait.until(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && target.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends a real down and up at (1, 1) instead of calling performClick, so a view that acts in
     * an OnTouchListener responds as well as one with a click listener.
     */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * inJustDecodeBounds reads only the header, giving the type and size without allocating
     * pixels. The size 120 by 80 matches mImage, so the crop is saved unscaled.
     */
    private static String saved(CropResultActivity result) throws Exception {
        String path = waitForStart(result, SavedPhotoActivity.class).getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        assertTrue(path.startsWith(AppConst.PATH_FILE_SAVE_PHOTO + "Photo") && path.endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(120, options.outWidth);
        assertEquals(80, options.outHeight);
        return path;
    }

    /**
     * With the permission granted up front, the click saves at once. The first broadcast must be
     * the media scan of the saved file, and the result screen then closes.
     */
    @Test
    public void saveWritesTheCropAsJpegScansItAndOpensTheSavedPhoto() throws Exception {
        MainTest.grant(WRITE);
        CropResultActivity result = openResult();
        assertEquals(View.GONE, result.findViewById(R.id.layoutOther).getVisibility());
        result.findViewById(R.id.btnSave).performClick();
        String path = saved(result);

        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());
        assertTrue(result.isFinishing());
    }

    @Test
    public void saveAsksForWritePermissionExplainsADenialAndSavesOnceGranted() throws Exception {
        CropResultActivity result = openResult();
        result.findViewById(R.id.btnSave).performClick();
        assertEquals(112, shadowOf(result).getLastRequestedPermission().requestCode);
        // Clearing here makes the next started intent checked the one sent by the dialog's
        // positive button.
        shadowOf(result).clearNextStartedActivities();

        String[] write = {WRITE};
        // -1 is PERMISSION_DENIED. With no rationale to show, the denial brings the remember
        // message, whose positive button opens the app's settings page.
        result.onRequestPermissionsResult(112, write, new int[]{-1});
        AlertDialog remember = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(result.getString(R.string.message_permission_remember), shadowOf(remember).getMessage().toString());
        MainTest.press(remember, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(result).getNextStartedActivity().getAction());

        // With a rationale to show, the same denial brings the plain deny message instead.
        shadowOf(result.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        result.onRequestPermissionsResult(112, write, new int[]{-1});
        AlertDialog deny = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(result.getString(R.string.message_permission_deny), shadowOf(deny).getMessage().toString());

        // The permission is granted in the app as well as reported as 0, PERMISSION_GRANTED, and
        // the save then goes ahead.
        MainTest.grant(WRITE);
        result.onRequestPermissionsResult(112, write, new int[]{0});
        saved(result);
    }

    /**
     * Clicking the image sets the static mImage to null and finishes the screen.
     */
    @Test
    public void tappingTheImageReleasesTheCropAndCloses() {
        CropResultActivity result = openResult();
        result.findViewById(R.id.resultImageView).performClick();
        assertNull(CropResultActivity.mImage);
        assertTrue(result.isFinishing());
    }

    /**
     * Only the path extra is given; idling lets the screen finish what it posted while loading.
     */
    private static SavedPhotoActivity openSaved(String path) {
        Intent intent = new Intent().putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    /**
     * Shares and wallpaper go through a chooser; the real request is carried in its EXTRA_INTENT.
     */
    private static Intent chooserTarget(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachShareButtonSendsThePhotoToItsAppAndMoreToAnyApp() {
        String path = AppConst.PATH_FILE_SAVE_PHOTO + "Photo1.jpg";
        SavedPhotoActivity saved = openSaved(path);
        assertEquals(saved.getString(R.string.title_path, path),
                ((TextView) saved.findViewById(R.id.text_save_path)).getText().toString());

        // The arrays run in parallel, giving each button's expected package. The null is for the
        // default-message button, which leaves the package unset here.
        int[] buttons = {R.id.btnShareFacebook, R.id.btnShareInstagram, R.id.btnShareMessageDefault,
                R.id.btnShareGooglePlus, R.id.btnShareMessageFacebook, R.id.btnShareTwitter};
        String[] apps = {"com.facebook.katana", "com.instagram.android", null,
                "com.google.android.apps.plus", "com.facebook.orca", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            tap(saved.findViewById(buttons[i]));
            Intent send = chooserTarget(saved);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals(Uri.parse("file:///" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Below API 19 there is no default SMS app setting, so SMS goes to any app.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        tap(saved.findViewById(R.id.btnShareMessageDefault));
        assertNull(chooserTarget(saved).getPackage());

        // The more button leaves the package unset and adds text naming the app's store page.
        tap(saved.findViewById(R.id.btnShareMessageMore));
        Intent more = chooserTarget(saved);
        assertNull(more.getPackage());
        assertEquals("Photo create by: https://play.google.com/store/apps/details?id=com.dorleto.photocrop",
                more.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes startActivity throw when nothing resolves the intent. The
        // last share button then shows its install prompt as a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(saved.findViewById(R.id.btnShareTwitter));
        assertEquals("Please install Twitter to use this function!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The preview views the file by its Uri.fromFile URI. The banner opens the store page for
     * AppConst.NAME_STORE_VIDEO_MAKER. The wallpaper button offers ACTION_ATTACH_DATA with that
     * same URI through a chooser.
     */
    @Test
    public void thePreviewOpensTheImageTheBannerTheStoreAndWallpaperAChooser() {
        String path = AppConst.PATH_FILE_SAVE_PHOTO + "Photo1.jpg";
        SavedPhotoActivity saved = openSaved(path);
        saved.findViewById(R.id.image_photo_saved).performClick();
        Intent view = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(path)), view.getData());

        tap(saved.findViewById(R.id.layoutPhotoRecommended));
        assertEquals("market://details?id=" + AppConst.NAME_STORE_VIDEO_MAKER,
                shadowOf(saved).getNextStartedActivity().getDataString());

        saved.findViewById(R.id.btnSetLiveWallpaper).performClick();
        Intent attach = chooserTarget(saved);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(new File(path)), attach.getData());
    }

    @Test
    public void theSaveDialogShowsThePathAndAPreviewAndShares() throws Exception {
        String path = AppConst.PATH_FILE_SAVE_PHOTO + "Photo2.jpg";
        // A real 60 by 40 image is saved first, so the dialog's preview has a file to load. Its
        // width differs from mImage's 120, so the wallpaper check below can tell which image was
        // used.
        MyFile.saveFile(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), path);
        CropResultActivity result = openResult();
        result.showDialogSave(path);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog puts the path in quotes inside its title.
        assertEquals(result.getString(R.string.title_path, "\"" + path + "\""),
                ((TextView) dialog.findViewById(R.id.txtPathSave)).getText().toString());
        ImageView preview = dialog.findViewById(R.id.imgPhotoSave);
        // The preview is loaded off the main thread, so its drawable appears only after a wait.
        Wait.until(() -> preview.getDrawable() != null);

        dialog.findViewById(R.id.btnShare).performClick();
        Intent send = chooserTarget(result);
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing also dismisses the dialog, so a second dialog is opened for the wallpaper
        // button.
        assertFalse(dialog.isShowing());

        result.showDialogSave(path);
        Dialog again = ShadowDialog.getLatestDialog();
        Wait.until(() -> ((ImageView) again.findViewById(R.id.imgPhotoSave)).getDrawable() != null);
        again.findViewById(R.id.btnSetLiveWallpaper).performClick();
        Intent attach = chooserTarget(result);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The wallpaper button writes PHOTO.png into the share folder and attaches it. A width of
        // 60 shows the copy came from the saved file, not from the 120-wide mImage.
        File wallpaper = new File(AppConst.PATH_FILE_SAVE_SHARE_PHOTO + "PHOTO.png");
        assertEquals(Uri.fromFile(wallpaper), attach.getData());
        assertEquals(60, BitmapFactory.decodeFile(wallpaper.getPath()).getWidth());
    }
}
