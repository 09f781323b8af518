/*
 * Shows a dialog after a crop is saved: it displays the saved path, loads the image off the main
 * thread, scales a copy to fit a box derived from SCREEN, and fades it in. The background step
 * sets mBitmap, mImageOrigin, pW and pH, which onCompleted and onClick later read. The share
 * button sends the saved file through UtilLib. The wallpaper button writes the unscaled image to
 * the share folder and opens an ATTACH_DATA chooser for it.
 */
package com.dorleto.photocrop.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorleto.photocrop.AppConst;
import com.dorleto.photocrop.CropResultActivity;
import com.dorleto.photocrop.MyFile;
import com.dorleto.photocrop.R;
import com.dorleto.photocrop.SCREEN;

import java.io.File;
import java.lang.reflect.Method;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilDialog;
import mylibsutil.util.UtilLib;

public class DialogSavePhoto extends Dialog implements View.OnClickListener {
    private CropResultActivity cropResultActivity;
    private Bitmap mBitmap = null;
    /**
     * Full-size decoded image, kept apart from the scaled mBitmap. It stays null until the
     * background load finds the file, which turns the wallpaper button into a plain dismiss.
     */
    private Bitmap mImageOrigin = null;
    /**
     * Preview box limits in pixels: four fifths of the screen width and two thirds of the screen
     * height.
     */
    private int pW;
    private int pH;
    private String pathImageSave;

    public DialogSavePhoto(CropResultActivity cropResultActivity, String pathImageSave) {
        super(cropResultActivity);
        this.cropResultActivity = cropResultActivity;
        this.pathImageSave = pathImageSave;
        UtilDialog.setBackGroundTras(this);

        this.setCancelable(true);
        this.setContentView(R.layout.dialog_save_photo);
        final RelativeLayout layoutPhoto = findViewById(R.id.layoutPhoto);
        Button btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        Button btnSetLiveWallpaper = findViewById(R.id.btnSetLiveWallpaper);
        btnSetLiveWallpaper.setOnClickListener(this);
        TextView txtPathSave = findViewById(R.id.txtPathSave);
        // The path is wrapped in double quotes before being formatted into the title_path string.
        txtPathSave.setText(cropResultActivity.getResources().getString(R.string.title_path, "\"" + pathImageSave + "\""));

        final ImageView imgPhotoSave = findViewById(R.id.imgPhotoSave);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {

            @Override
            public void onDoBackGround(boolean isCancelled) {
                File imgFile = new File(pathImageSave);
                // If the file is missing, nothing is decoded, so onCompleted sets a null bitmap
                // and the preview stays empty.
                if (imgFile.exists()) {
                    mBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    mImageOrigin = mBitmap;
                    // Integer division runs before the multiply. With a 1080x1920 screen, pW =
                    // 1080/5*4 = 864 and pH = 1920/6*4 = 1280.
                    pW = SCREEN.width / 5 * 4;
                    pH = SCREEN.height / 6 * 4;
                    L.d("TAG", "pW = " + pW);
                    L.d("TAG", "pH = " + pH);

                    // Fit the image into the preview area, keeping its aspect ratio
                    int pNewW = pW;
                    int pNewH = (mBitmap.getHeight() * pNewW) / mBitmap.getWidth();

                    // Example: a 2000x3000 image gives pNewH = 3000*864/2000 = 1296, which is
                    // above 1280. The height is clamped to 1280, and pNewW = 2000*1280/3000
                    // truncates to 853.
                    if (pNewH > pH) {
                        pNewH = pH;
                        pNewW = (mBitmap.getWidth() * pNewH) / mBitmap.getHeight();
                    }
                    L.d("TAG", "pNewW = " + pNewW);
                    L.d("TAG", "pNewH = " + pNewH);
                    // The height argument comes before the width. The container's height is then
                    // set to the scaled bitmap's height so the box matches the preview.
                    mBitmap = UtilLib.getInstance().getResizedBitmap(mBitmap, pNewH, pNewW);
                    layoutPhoto.getLayoutParams().height = mBitmap.getHeight();
                }
            }

            @Override
            public void onCompleted() {
                // Shows whatever mBitmap holds after the background step and fades it in with
                // abc_fade_in.
                imgPhotoSave.setImageBitmap(mBitmap);
                Animation mAnimation = AnimationUtils.loadAnimation(cropResultActivity,
                        R.anim.abc_fade_in);
                imgPhotoSave.startAnimation(mAnimation);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnShare:
            // The package name fills the third argument, and the text embeds the store link for
            // this package.
            UtilLib.getInstance().shareImageAndText(cropResultActivity, pathImageSave,
                    cropResultActivity.getPackageName(),
                    "Photo create by https://play.google.com/store/apps/details?id="
                            + cropResultActivity.getPackageName());
            dismiss();
            break;
        case R.id.btnSetLiveWallpaper:
            // A tap before the background load has set mImageOrigin skips the save and only
            // dismisses the dialog.
            if (mImageOrigin != null) {
                // Writes the full-size image into the hidden share folder, which other apps can
                // read, before handing it to the wallpaper chooser.
                String fullPath = AppConst.PATH_FILE_SAVE_SHARE_PHOTO + "PHOTO.png";
                // The file name is fixed, so each tap overwrites the previous PHOTO.png in that
                // folder.
                MyFile.saveFile(mImageOrigin, fullPath);
                setPhotoWallpaper(fullPath);
            }
            dismiss();
            break;
        default:
            break;
        }
    }

    private void setPhotoWallpaper(String mPhotoSavedPath) {
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ACTION_ATTACH_DATA with an image type lets the user pick a receiving app, such as the
        // system wallpaper setter. Request code 1 sends any result back to CropResultActivity.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(new File(mPhotoSavedPath)), "image/*");
        intent.putExtra("jpg", "image/*");
        cropResultActivity.startActivityForResult(
                Intent.createChooser(intent, cropResultActivity.getString(R.string.text_set_wallpaper)), 1);
    }
}
