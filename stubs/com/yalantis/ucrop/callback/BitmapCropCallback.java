// Stand-in for uCrop's BitmapCropCallback (com.yalantis:ucrop), which is not served here.
package com.yalantis.ucrop.callback;

import android.net.Uri;

/** Told when cropAndSaveImage has written the cropped image, or has failed. */
public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
