// Stand-in for uCrop's GestureCropImageView (com.yalantis:ucrop), which is not served here.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

/**
 * Keeps a centred crop rectangle of the target aspect ratio, shows the image filling it and crops
 * the image to it. This stand-in has no pan, zoom or rotate gestures.
 */
public class GestureCropImageView extends TransformImageView {
    OverlayView overlay;
    private float targetAspectRatio;
    private final RectF cropRect = new RectF();

    public GestureCropImageView(Context context) {
        super(context);
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        // No rotate gesture in this stand-in: the image is never rotated.
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    public void setImageToWrapCropBounds() {
        onImageLaidOut();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    /** The biggest rectangle of the target ratio centred in the view's padded area. */
    private void updateCropRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : width / height;
        float cropWidth = Math.min(width, height * ratio);
        float cropHeight = cropWidth / ratio;
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        float top = getPaddingTop() + (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (overlay != null) {
            overlay.setCropRect(cropRect);
        }
        onImageLaidOut();
    }

    /** Scales the image so it covers the crop rectangle, centred on it. */
    @Override
    protected void onImageLaidOut() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /** The part of the image inside the crop rectangle: the centred area of the target ratio. */
    Rect cropArea() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : (float) width / height;
        int cropWidth = Math.min(width, Math.round(height * ratio));
        int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (bitmap == null) {
            callback.onCropFailure(new IllegalStateException("No image is loaded"));
            return;
        }
        Rect area = cropArea();
        try (OutputStream out = getContext().getContentResolver().openOutputStream(outputUri)) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
            cropped.compress(format, quality, out);
        } catch (Exception e) {
            callback.onCropFailure(e);
            return;
        }
        callback.onBitmapCropped(outputUri, area.left, area.top, area.width(), area.height());
    }
}
