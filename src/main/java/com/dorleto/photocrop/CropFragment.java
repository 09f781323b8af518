/*
 * Builds a CropImageView in code for one preset, applies that preset's options, passes the same
 * options object to the hosting CropActivity, and starts loading the image in the background. When
 * the view reports a finished crop, a CIRCULAR crop is cut to an oval bitmap. The bitmap is then
 * stored in CropResultActivity's static mImage and that screen is started. The host must be a
 * CropActivity, because onCreateView casts to it.
 */
package com.dorleto.photocrop;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Holds CropActivity's crop view for one preset: RECT is a free rectangle, CIRCULAR a 1:1 oval. A
 * finished crop goes to CropResultActivity.
 */
public final class CropFragment extends Fragment implements CropImageView.OnCropImageCompleteListener {
    private final CropPreset mPreset;
    private final Uri mCropImageUri;
    /**
     * Public so the host can reach the view; it is null until onCreateView runs.
     */
    public CropImageView mCropImageView;

    public CropFragment(CropPreset preset, Uri cropImageUri) {
        mPreset = preset;
        mCropImageUri = cropImageUri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCropImageView = new CropImageView(inflater.getContext());
        mCropImageView.setOnCropImageCompleteListener(this);

        CropImageViewOptions options = new CropImageViewOptions();
        // RECT keeps the defaults: a rectangle with a free ratio.
        if (mPreset == CropPreset.CIRCULAR) {
            options.cropShape = CropImageView.CropShape.OVAL;
            options.fixAspectRatio = true;
        }
        setCropImageViewOptions(options);
        ((CropActivity) getActivity()).setCurrentOptions(options);
        // With no Uri the view stays empty until setImageUri is called, which needs onCreateView
        // to have run.
        if (mCropImageUri != null) {
            setImageUri(mCropImageUri);
        }
        return mCropImageView;
    }

    public void setImageUri(Uri imageUri) {
        mCropImageView.setImageUriAsync(imageUri);
    }

    public void setCropImageViewOptions(CropImageViewOptions options) {
        mCropImageView.setCropShape(options.cropShape);
        mCropImageView.setFixedAspectRatio(options.fixAspectRatio);
        // The 1:1 ratio only binds the window when fixAspectRatio is true.
        mCropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Bitmap bitmap = result.getBitmap();
        if (mPreset == CropPreset.CIRCULAR) {
            // The square crop gets clear corners outside the inscribed oval.
            bitmap = CropImage.toOvalBitmap(bitmap);
        }
        // Set before startActivity, since the result screen reads this static field and not an
        // intent extra.
        CropResultActivity.mImage = bitmap;
        startActivity(new Intent(getActivity(), CropResultActivity.class));
    }
}
