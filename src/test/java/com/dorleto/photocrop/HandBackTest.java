/*
 * Robolectric tests for the path where another app sends a photo to MyBroadcast and waits for a
 * COMPLETED broadcast that carries the saved file's path. cropForOtherApp sends that broadcast and
 * follows the CropActivity it starts. It then crops the whole image and pauses the crop screen as
 * the result screen opens over it. completed() collects every COMPLETED broadcast the application
 * has sent during the test, so its counts include earlier hand-backs.
 */
package com.dorleto.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Another app hands a photo to MyBroadcast and gets the saved crop's path back, or nothing when
 * the crop is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class HandBackTest {
    /**
     * The broadcast action that carries a saved path back, under the PATH extra.
     */
    private static final String COMPLETED = "libs.photoeditor.ui.activity.COMPLETED";

    private static List<Intent> completed() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> COMPLETED.equals(intent.getAction())).collect(Collectors.toList());
    }

    /**
     * From the other app's broadcast to the result screen of a free crop of the whole image.
     */
    private static ActivityController<CropActivity> cropForOtherApp(Uri image) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to MyBroadcast with the image Uri and isOtherApp set; idling the
        // main looper delivers it.
        app.sendBroadcast(new Intent().setClassName(app, MyBroadcast.class.getName())
                .putExtra("uri", image).putExtra("isOtherApp", true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        // MyBroadcast starts the crop screen and passes the Uri on unchanged.
        assertEquals(image, started.getParcelableExtra("uri"));

        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, started).setup();
        CropTest.cropped(crop.get());
        // Paused as it is under the result screen; the tests check the hand-back only after
        // resuming it.
        crop.pause();
        return crop;
    }

    @Test
    public void applySavesTheCropAndSendsItsPathBack() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<CropActivity> crop = cropForOtherApp(CropTest.writeImage());
        CropResultActivity result = ResultTest.openResult();
        // For another app the result screen hides its save button and offers apply instead.
        assertEquals(View.GONE, result.findViewById(R.id.btnSave).getVisibility());
        result.findViewById(R.id.btnApply).performClick();
        Wait.until(result::isFinishing);

        crop.resume();
        Intent back = completed().get(0);
        // The PATH extra names the saved file, and decoding it gives back the full 300x200 crop.
        Bitmap saved = BitmapFactory.decodeFile(back.getStringExtra("PATH"));
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // After the hand-back the crop screen closes too.
        assertTrue(crop.get().isFinishing());

        // A second hand-back whose save is refused, then cancelled, sends no path back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        crop = cropForOtherApp(CropTest.writeImage());
        result = ResultTest.openResult();
        result.findViewById(R.id.btnApply).performClick();
        // 113 is the code the result screen asks for write permission under, and -1 is
        // PERMISSION_DENIED.
        result.onRequestPermissionsResult(113, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        result.findViewById(R.id.btnCancel).performClick();
        crop.resume();
        // The only COMPLETED broadcast is still the first one, and the crop screen stays open.
        assertEquals(1, completed().size());
        assertFalse(crop.get().isFinishing());
    }

    @Test
    public void cancelSendsNothing() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CropActivity> crop = cropForOtherApp(CropTest.writeImage());
        CropResultActivity result = ResultTest.openResult();
        result.findViewById(R.id.btnCancel).performClick();
        // Cancel closes the result screen without saving.
        assertTrue(result.isFinishing());

        crop.resume();
        // Resuming the crop screen after a cancel sends no COMPLETED broadcast and leaves the
        // screen open.
        assertTrue(completed().isEmpty());
        assertFalse(crop.get().isFinishing());
    }
}
