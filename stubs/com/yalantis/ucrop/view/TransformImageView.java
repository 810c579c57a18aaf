// Stand-in for uCrop's TransformImageView (com.yalantis:ucrop), which is not served here.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Loads the image of a Uri off the main thread and tells its listener on the main thread. */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener listener;
    protected Bitmap bitmap;
    protected Uri outputUri;

    public TransformImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
                // The stream is decoded at full size, with no downsampling and no EXIF rotation,
                // unlike uCrop, which samples the image down to a maximum bitmap size and applies
                // its EXIF orientation.
                decoded = BitmapFactory.decodeStream(in);
                if (decoded == null) {
                    error = new IOException("Cannot decode " + imageUri);
                }
            } catch (Exception e) {
                error = e;
            }
            Bitmap loaded = decoded;
            Exception failure = error;
            main.post(() -> {
                if (failure == null) {
                    bitmap = loaded;
                    setImageBitmap(loaded);
                    onImageLaidOut();
                }
                if (listener != null) {
                    if (failure == null) {
                        listener.onLoadComplete();
                    } else {
                        listener.onLoadFailure(failure);
                    }
                }
            });
        }).start();
    }

    /** Called once a new image is shown. */
    protected void onImageLaidOut() {
    }
}
