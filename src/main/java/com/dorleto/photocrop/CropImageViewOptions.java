package com.dorleto.photocrop;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * The crop window's settings in force: its shape, and whether it keeps aspectRatio.
 */
final class CropImageViewOptions {
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
    public boolean fixAspectRatio;
}
