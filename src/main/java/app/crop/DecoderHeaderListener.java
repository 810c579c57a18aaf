/*
 * After ImageDecoder reads an image header, stores on the CropFragment a scale equal to the longer
 * side divided by 500, and requires a mutable bitmap.
 */
package app.crop;

import android.graphics.ImageDecoder;

public final class DecoderHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final CropWorker worker;

    public DecoderHeaderListener(CropWorker cropWorker) {
        this.worker = cropWorker;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        CropWorker cropWorker = this.worker;
        int width = imageInfo.getSize().getWidth();
        int height = imageInfo.getSize().getHeight();
        // The worker's target must be a CropFragment, because both branches cast it.
        Object owner = cropWorker.target;
        // For example, 2000x1500 gives a scale of 4.0. A square 1000x1000 image takes the height
        // branch and gives 2.0.
        if (width > height) {
            ((CropFragment) owner).scale = ((float) width) / 500.0f;
        } else {
            ((CropFragment) owner).scale = ((float) height) / 500.0f;
        }
        // A mutable result lets the decoded bitmap be modified after decoding.
        imageDecoder.setMutableRequired(true);
    }
}
