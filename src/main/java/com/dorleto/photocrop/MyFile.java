package com.dorleto.photocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyFile {
    /**
     * Saved photos go to the NAME_PHOTO_SAVE folder on the device's external storage.
     */
    public static void ini(Context context) {
        AppConst.PATH_FILE_SAVE_PHOTO = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + AppConst.NAME_PHOTO_SAVE + "/";
    }

    /**
     * Writes PNG for a .png path and JPEG otherwise, making the folder first.
     */
    public static void saveFile(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
