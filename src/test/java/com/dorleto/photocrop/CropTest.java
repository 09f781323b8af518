/*
 * Robolectric tests that drive CropActivity through its buttons and check the bitmap handed to
 * CropResultActivity. The helpers form one flow. writeImage saves the test image, and open starts
 * the screen with the same extras a real caller uses. cropRect waits for the background image
 * load. cropped presses crop and reads the static mImage once the result screen is started.
 * Coordinates in the tests are image pixels, and drag maps them to view pixels.
 */
package com.dorleto.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop screen, started as the menu starts it, with a 300x200 image: red on the left half,
 * blue on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * Red covers the whole bitmap first; the clip then limits the blue fill to x 150 to 300, so x
     * 0 to 149 stays red.
     */
    static Uri writeImage() throws Exception {
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.RED);
        canvas.clipRect(150, 0, 300, 200);
        canvas.drawColor(Color.BLUE);
        // Written to external storage and read back through a file Uri, which is why the tests
        // grant read permission.
        File file = new File(Environment.getExternalStorageDirectory(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static CropActivity open(Uri uri, boolean isOtherApp) {
        Intent intent = new Intent().putExtra("uri", uri).putExtra("isOtherApp", isOtherApp);
        // setup runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    static Rect cropRect(CropActivity crop) throws Exception {
        // The image loads in the background, so the crop view and its window appear only after a
        // wait.
        Wait.until(() -> crop.findViewById(R.id.container) != null && cropView(crop) != null
                && cropView(crop).getCropRect() != null);
        // The rectangle is in image pixels: a fresh 300x200 image gives 0,0,300,200.
        return cropView(crop).getCropRect();
    }

    private static com.theartofdev.edmodo.cropper.CropImageView cropView(CropActivity crop) {
        // The fragment's root view, the CropImageView, is the container's first child.
        View view = ((ViewGroup) crop.findViewById(R.id.container)).getChildAt(0);
        return (com.theartofdev.edmodo.cropper.CropImageView) view;
    }

    static void click(CropActivity crop, int id) throws Exception {
        crop.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Crops and returns the bitmap that CropResultActivity is started with.
     */
    static Bitmap cropped(CropActivity crop) throws Exception {
        cropRect(crop);
        click(crop, R.id.btnCrop);
        Wait.until(() -> {
            // peek leaves the intent in place, so the wait can retry until the background crop has
            // finished.
            Intent next = shadowOf(crop).peekNextStartedActivity();
            return next != null && CropResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Consuming the start makes the next cropped call wait for a new one instead of finding
        // this one.
        shadowOf(crop).getNextStartedActivity();
        return CropResultActivity.mImage;
    }

    private static View chooseRatio(CropActivity crop, int index) throws Exception {
        ViewGroup list = crop.findViewById(R.id.listRatio);
        Wait.until(() -> list.getChildCount() > 0);
        // The ratio list's first child holds the items; the tests use index 1 as the 1:1 ratio.
        View item = ((ViewGroup) list.getChildAt(0)).getChildAt(index);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    /**
     * Drags on the crop view between two points of the 300x200 image.
     */
    private static void drag(CropActivity crop, float fromX, float fromY, float toX, float toY) throws Exception {
        cropRect(crop);
        View view = cropView(crop);
        // The image is fitted into the view and centred, so scale is the smaller fit. A 600x600
        // view gives scale 2, left 0 and top 100, so image point 150,160 becomes 300,420.
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 200f);
        float left = (view.getWidth() - 300 * scale) / 2;
        float top = (view.getHeight() - 200 * scale) / 2;
        // A down on a window corner followed by a move resizes the window; no up event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + fromX * scale, top + fromY * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, left + toX * scale, top + toY * scale, 0));
    }

    @Test
    public void oneToOneCropsTheCentredSquareOfTheImage() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity crop = open(writeImage(), false);
        // With no ratio chosen the window covers the whole image.
        assertEquals(new Rect(0, 0, 300, 200), cropRect(crop));

        View mark = chooseRatio(crop, 1).findViewById(R.id.select);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The chosen item shows its mark, sized to the activity's PHRATIO.
        assertEquals(crop.PHRATIO, mark.getWidth());
        Bitmap square = cropped(crop);
        // The 1:1 window is the largest centred square, x 50 to 250, so the crop is 200 square.
        // Its x 5 is image x 55 (red) and its x 195 is image x 245 (blue).
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.RED, square.getPixel(5, 100));
        assertEquals(Color.BLUE, square.getPixel(195, 100));
    }

    @Test
    public void backFromTheResultLeavesTheImageToCropAgain() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity crop = open(writeImage(), false);
        cropped(crop);
        ResultTest.openResult().onBackPressed();
        // Window and image are unchanged after coming back, so a second crop is the full 300 wide
        // again.
        assertEquals(300, cropped(crop).getWidth());
    }

    @Test
    public void aCornerDragSizesTheWindowFreeOrAtTheChosenRatio() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity crop = open(writeImage(), false);
        // Dragging the bottom right corner from 300,200 to 150,160 leaves a free window of 150 by
        // 160 from the origin.
        drag(crop, 300, 200, 150, 160);
        Bitmap free = cropped(crop);
        assertEquals(150, free.getWidth());
        assertEquals(160, free.getHeight());

        chooseRatio(crop, 1);
        // Choosing 1:1 resets the window to the centred 200 square, whose bottom right corner is
        // 250,200; with the ratio fixed this drag gives a 130 square.
        drag(crop, 250, 200, 150, 160);
        Bitmap square = cropped(crop);
        assertEquals(130, square.getWidth());
        assertEquals(130, square.getHeight());
    }

    @Test
    public void ovalCropsACircleWithClearCornersAndRotateTurnsTheImage() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity crop = open(writeImage(), false);
        click(crop, R.id.btnOval);
        Bitmap circle = cropped(crop);
        // The oval keeps a 1:1 ratio, so the circle spans the centred 200 square. The corner pixel
        // 2,2 lies outside the circle and is clear, and x 60 is image x 110, which is red.
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertEquals(Color.RED, circle.getPixel(60, 100));

        click(crop, R.id.btnRectangle);
        cropRect(crop);
        click(crop, R.id.btnRotate);
        Bitmap turned = cropped(crop);
        // Back to a free rectangle over the whole image, a quarter turn swaps the sides to 200 by
        // 300.
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
    }

    @Test
    public void photoPicksAnotherImageAndATapOutsideHidesTheRatioBar() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity crop = open(writeImage(), false);
        cropRect(crop);
        File square = new File(Environment.getExternalStorageDirectory(), "square.png");
        try (FileOutputStream out = new FileOutputStream(square)) {
            Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(crop, R.id.btnPhoto);
        // The photo button starts a picker, whose result hands back the chosen path under
        // KEY_PATH_IMAGE_RESULT.
        Intent pick = shadowOf(crop).getNextStartedActivity();
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", square.getPath()));
        // The new 90 by 90 image replaces the old one, and its window covers it whole.
        Wait.until(() -> cropView(crop).getCropRect().equals(new Rect(0, 0, 90, 90)));

        View ratioBar = crop.findViewById(R.id.hRatio);
        click(crop, R.id.btnRectangle);
        // Picking the rectangle shape shows the ratio bar, and a tap on the centre area hides it
        // again.
        assertEquals(View.VISIBLE, ratioBar.getVisibility());
        click(crop, R.id.layoutCenter);
        assertEquals(View.GONE, ratioBar.getVisibility());
    }

    @Test
    public void backHidesTheRatioBarBeforeLeaving() throws Exception {
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity crop = open(writeImage(), false);
        View ratioBar = crop.findViewById(R.id.hRatio);
        assertEquals(View.VISIBLE, ratioBar.getVisibility());
        // The first back only hides the visible ratio bar; the second one leaves the screen.
        crop.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ratioBar.getVisibility());
        assertFalse(crop.isFinishing());
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void theImageWaitsForReadPermissionAndADenialExplains() throws Exception {
        CropActivity crop = open(writeImage(), false);
        // Without read permission the screen asks under code 1111 and puts nothing in the
        // container.
        assertEquals(1111, shadowOf(crop).getLastRequestedPermission().requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) crop.findViewById(R.id.container)).getChildCount());

        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // -1 is PERMISSION_DENIED; with no rationale to show, the denial counts as final and the
        // remember dialog points to settings.
        crop.onRequestPermissionsResult(1111, read, new int[]{-1});
        assertEquals(crop.getString(R.string.message_permission_remember),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        shadowOf(crop.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        // Once a rationale is expected, the same denial shows the deny dialog with its retry.
        crop.onRequestPermissionsResult(1111, read, new int[]{-1});
        assertEquals(crop.getString(R.string.message_permission_deny),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // With no image yet, the tools and a new pick do nothing until permission is granted.
        click(crop, R.id.btnRotate);
        click(crop, R.id.btnCrop);
        chooseRatio(crop, 1);
        click(crop, R.id.btnPhoto);
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("KEY_PATH_IMAGE_RESULT", writeImage().getPath()));

        MainTest.grant(read);
        // 0 is PERMISSION_GRANTED; only now is the image loaded, its window covering the whole
        // 300x200 image.
        crop.onRequestPermissionsResult(1111, read, new int[]{0});
        assertEquals(new Rect(0, 0, 300, 200), cropRect(crop));
    }
}
