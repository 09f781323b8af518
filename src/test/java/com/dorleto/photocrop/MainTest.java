/*
 * Drives the menu activity under Robolectric and checks its effects on the activity's shadow:
 * started intents, permission requests, toasts and dialogs. The helpers open, click, press and
 * backDialog each idle the main looper after acting, so posted work has run before any assertion.
 * grant and press are package-private because ResultTest reuses them. Empty files are made in the
 * emulated storage so the gallery and the picker have something to find. The back test opens the
 * menu twice, and the second launch behaves differently from the first.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The menu and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Grants on the application's shadow, so permission checks by any activity later in the test
     * pass.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * setup() runs the activity up to resumed and visible, and idling runs what it posted while
     * starting. Clearing the started-activity queue means later checks see only intents from the
     * test's own clicks; dialogs shown on start stay, which the back test relies on.
     */
    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * performClick only calls the listener, and the idle lets anything it posted finish before the
     * caller checks.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Three clicks give three outcomes: without the read permission it only asks for it, once
     * granted with an empty save folder it toasts, and with a file present it opens the gallery.
     */
    @Test
    public void myPhotosAsksForPermissionThenToastsWithNoPhotoThenOpensTheGallery() throws Exception {
        MainActivity main = open();
        click(main, R.id.btn_gallery);
        assertEquals(107, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(main).getNextStartedActivity());

        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, R.id.btn_gallery);
        assertEquals(main.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The file is empty, so a file's presence in the save folder is enough to open the
        // gallery.
        File photo = new File(AppConst.PATH_FILE_SAVE_PHOTO, "Photo1.jpg");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        click(main, R.id.btn_gallery);
        assertEquals(PhotoGalleryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedImageOpensTheCropScreen() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.jpg");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        MainActivity main = open();
        click(main, R.id.btn_pick_image);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickImageExtendsActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the captured intent, so it gets the same extras. Its list is
        // the first child of the content view, and item 0 is the file made above.
        PickImageExtendsActivity picker = Robolectric.buildActivity(PickImageExtendsActivity.class, pick.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        // Hands the picker's result to the menu as onActivityResult would, which starts cropping
        // with the file's URI under "uri".
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(image), crop.getParcelableExtra("uri"));
        assertFalse(crop.getBooleanExtra("isOtherApp", true));
    }

    @Test
    public void theHiddenFoldersAreMadeAndRateAndMoreAppsOpenTheStore() {
        MainActivity main = open();
        // Opening the menu creates both hidden paths as plain files, not folders.
        assertTrue(new File(AppConst.HIDE_FOLDER_TEMP_PHOTO).isFile());
        assertTrue(new File(AppConst.HIDE_FOLDER_SHARE).isFile());
        click(main, R.id.btn_rate);
        assertEquals("market://details?id=com.dorleto.photocrop", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.btn_get_more_app);
        assertEquals("market://search?q=pub:VIDEO+STUDIO", shadowOf(main).getNextStartedActivity().getDataString());
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog that back newly showed, or null. The identity check is needed because the
     * latest dialog stays reported after it is dismissed.
     */
    private static AlertDialog backDialog(MainActivity main) {
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : (AlertDialog) latest;
    }

    /**
     * First launch: the back dialog's negative button keeps the menu, and positive finishes it.
     * Second launch: a dialog is already up, back adds none, and only after its positive button
     * does back offer exit.
     */
    @Test
    public void backAsksBeforeLeavingAndWaitsForTheFullDialogFromTheSecondLaunch() {
        MainActivity main = open();
        AlertDialog suggest = backDialog(main);
        press(suggest, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(suggest.isShowing());
        assertFalse(main.isFinishing());
        press(backDialog(main), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        MainActivity second = open();
        AlertDialog full = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertNull(backDialog(second));
        press(full, AlertDialog.BUTTON_POSITIVE);
        press(backDialog(second), AlertDialog.BUTTON_POSITIVE);
        assertTrue(second.isFinishing());
    }
}
