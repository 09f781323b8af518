/*
 * Robolectric tests for the gallery of saved photos and for the detail screen that pages through
 * them. Before each test, the save folder is set through MyFile.ini and the screen size through
 * SCREEN.init, as the app does at start. savePhotos writes small bitmaps into that folder plus a
 * text file the gallery must skip. It returns the expected grid order, which is the folder listing
 * reversed. The last test keeps the gallery and detail screens alive together to check that a
 * delete reaches the gallery on its next resume.
 */
package com.dorleto.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The gallery of saved photos and the photo detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private File folder;

    @Before
    public void afterTheAppsStart() {
        MyFile.ini(RuntimeEnvironment.getApplication());
        // A bare activity is enough to read the display size that grid cells are sized from.
        SCREEN.init(Robolectric.buildActivity(Activity.class).setup().get());
        folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
    }

    private List<File> savePhotos(String... names) throws Exception {
        for (String name : names) {
            // Each file is a 40 by 30 bitmap; names ending in .png are written as PNG and the rest
            // as JPEG.
            MyFile.saveFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), new File(folder, name).getPath());
        }
        // The text file checks that files other than photos stay out of the grid.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        List<File> expected = new ArrayList<>(Arrays.asList(folder.listFiles((dir, name) -> !name.endsWith(".txt"))));
        // The grid lists photos in the reverse of the folder listing's order.
        Collections.reverse(expected);
        return expected;
    }

    private static ListAdapter grid(Activity gallery) throws Exception {
        GridView grid = gallery.findViewById(R.id.grid_gallery_photo);
        // The adapter is set only after the background load of the folder.
        Wait.until(() -> grid.getAdapter() != null);
        return grid.getAdapter();
    }

    @Test
    public void theGalleryListsTheSavedPhotosAndATapOpensThatPhoto() throws Exception {
        List<File> photos = savePhotos("Photo1.jpg", "Photo2.jpg", "Photo3.png");
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        ListAdapter adapter = grid(gallery);
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(photos.get(i), adapter.getItem(i));
        }

        GridView grid = gallery.findViewById(R.id.grid_gallery_photo);
        // Tapping position 1 sends the tapped photo's absolute path and the whole list to the
        // detail screen.
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(photos.get(1).getAbsolutePath(), detail.getStringExtra(AppConst.BUNDLE_KEY_IMAGE_SELECTED));
        assertEquals(photos, detail.getSerializableExtra(AppConst.BUNDLE_KEY_LIST_PHOTO));
    }

    @Test
    public void withNoPhotoTheGalleryAsksForPermissionThenSaysSoAndCloses() throws Exception {
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        // With no permission the gallery asks under 1111; once it is granted and the folder has no
        // photo, it shows the no-photo toast and closes.
        assertEquals(1111, shadowOf(gallery).getLastRequestedPermission().requestCode);
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(1111, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Wait.until(gallery::isFinishing);
        assertEquals(gallery.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailSharesAndDeletesTheCurrentPhotoAndTheGalleryReloads() throws Exception {
        List<File> photos = savePhotos("Photo1.jpg", "Photo2.jpg");
        MainTest.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<PhotoGalleryActivity> gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup();
        ((GridView) gallery.get().findViewById(R.id.grid_gallery_photo)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
        // Paused as it would be under the detail screen, so the later resume reloads it.
        gallery.pause();

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.pager_photo);
        assertEquals(1, pager.getCurrentItem());
        detail.findViewById(R.id.btnSharePhotoDetail).performClick();
        // Share starts a chooser, and the wrapped send intent carries the file Uri as its stream.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photos.get(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        detail.findViewById(R.id.btnWallpaperPhotoDetail).performClick();
        Intent attach = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(photos.get(1)), attach.getData());

        // FILE_CHANGED is static and another test may have left it set, so it is cleared first.
        PhotoGalleryActivity.FILE_CHANGED = false;
        detail.findViewById(R.id.btnDeletePhotoDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photos.get(1).exists());
        // The pager's count follows the copied list, now down to one photo.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(PhotoGalleryActivity.FILE_CHANGED);
        assertFalse(detail.isFinishing());

        gallery.resume();
        // On resume the gallery reloads, so the grid holds only the first photo.
        Wait.until(() -> ((GridView) gallery.get().findViewById(R.id.grid_gallery_photo)).getAdapter().getCount() == 1);
        assertEquals(photos.get(0), grid(gallery.get()).getItem(0));

        detail.findViewById(R.id.btnDeletePhotoDetail).performClick();
        assertFalse(photos.get(0).exists());
        // Deleting the last photo closes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
