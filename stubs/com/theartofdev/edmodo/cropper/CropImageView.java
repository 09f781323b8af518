// Stub for the image-cropper library, which no registry serves (see README).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image-cropper library (not served): shows an image fitted to the view with a
 * crop window over it, a rectangle or an oval, free (the whole image) or the largest centred window
 * of a fixed ratio. A drag from near a corner moves that corner, keeping a fixed ratio; a drag from
 * elsewhere moves the window. The image can be turned, and the window's pixels are cut out off the
 * main thread and handed to the listener on it.
 */
public class CropImageView extends View {
    /**
     * The smallest side a corner drag leaves, in the image's pixels.
     */
    private static final float MIN_SIZE = 20;

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The crop window in the image's pixels.
     */
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private float lastX;
    private float lastY;
    /**
     * The corner a drag moves, as bits: 1 the right side, 2 the bottom; -1 when it moves the window.
     */
    private int corner = -1;

    public CropImageView(Context context) {
        super(context);
        dimPaint.setColor(Color.argb(128, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * Loads a file: or content: uri in the background, then shows it.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = decode(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = loaded;
                        resetCropRect();
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetCropRect();
    }

    /**
     * The crop window in the image's pixels, or null before an image is shown.
     */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect();
        cropRect.round(rect);
        return rect;
    }

    /**
     * Cuts the window's pixels out of the image off the main thread; the listener gets them on it.
     */
    public void getCroppedImageAsync() {
        if (bitmap == null) {
            return;
        }
        final Bitmap source = bitmap;
        final Rect rect = getCropRect();
        rect.intersect(0, 0, source.getWidth(), source.getHeight());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap window = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                // A window over the whole image gives the source itself, which the listener may recycle.
                final Bitmap cropped = window == source ? source.copy(source.getConfig(), true) : window;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
                        }
                    }
                });
            }
        }).start();
    }

    private void resetCropRect() {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (fixAspectRatio) {
                float cropWidth = width;
                float cropHeight = width * aspectRatioY / aspectRatioX;
                if (cropHeight > height) {
                    cropHeight = height;
                    cropWidth = height * aspectRatioX / aspectRatioY;
                }
                cropRect.set((width - cropWidth) / 2, (height - cropHeight) / 2,
                        (width + cropWidth) / 2, (height + cropHeight) / 2);
            } else {
                cropRect.set(0, 0, width, height);
            }
        }
        invalidate();
    }

    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(cropRect, Path.Direction.CW);
        } else {
            outside.addRect(cropRect, Path.Direction.CW);
        }
        canvas.drawPath(outside, dimPaint);
        borderPaint.setStrokeWidth(3 / scale);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(cropRect, borderPaint);
        } else {
            canvas.drawRect(cropRect, borderPaint);
        }
        canvas.restore();
    }

    /**
     * A drag from near a corner moves that corner, and one from elsewhere moves the window; the
     * window stays inside the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float reach = 24 * getResources().getDisplayMetrics().density / scale;
            boolean right = Math.abs(x - cropRect.right) < Math.abs(x - cropRect.left);
            boolean bottom = Math.abs(y - cropRect.bottom) < Math.abs(y - cropRect.top);
            boolean near = Math.abs(x - (right ? cropRect.right : cropRect.left)) < reach
                    && Math.abs(y - (bottom ? cropRect.bottom : cropRect.top)) < reach;
            corner = near ? (right ? 1 : 0) | (bottom ? 2 : 0) : -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && corner >= 0) {
            moveCorner(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = (event.getX() - lastX) / scale;
            float dy = (event.getY() - lastY) / scale;
            dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
            dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
            cropRect.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Puts the dragged corner at the image point x, y, or, at a fixed ratio, where the window's
     * diagonal passes closest to it; the opposite corner stays.
     */
    private void moveCorner(float x, float y) {
        boolean right = (corner & 1) != 0;
        boolean bottom = (corner & 2) != 0;
        float fixedX = right ? cropRect.left : cropRect.right;
        float fixedY = bottom ? cropRect.top : cropRect.bottom;
        float maxWidth = right ? bitmap.getWidth() - fixedX : fixedX;
        float maxHeight = bottom ? bitmap.getHeight() - fixedY : fixedY;
        float width = right ? x - fixedX : fixedX - x;
        float height = bottom ? y - fixedY : fixedY - y;
        if (fixAspectRatio) {
            width = (width * aspectRatioX + height * aspectRatioY) * aspectRatioX
                    / (aspectRatioX * aspectRatioX + aspectRatioY * aspectRatioY);
            width = Math.min(Math.max(width, MIN_SIZE), Math.min(maxWidth, maxHeight * aspectRatioX / aspectRatioY));
            height = width * aspectRatioY / aspectRatioX;
        } else {
            width = Math.min(Math.max(width, MIN_SIZE), maxWidth);
            height = Math.min(Math.max(height, MIN_SIZE), maxHeight);
        }
        cropRect.set(right ? fixedX : fixedX - width, bottom ? fixedY : fixedY - height,
                right ? fixedX + width : fixedX, bottom ? fixedY + height : fixedY);
        invalidate();
    }
}
