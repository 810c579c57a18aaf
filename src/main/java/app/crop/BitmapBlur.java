package app.crop;

import android.graphics.Bitmap;

/** The blurred copy of a photo that the blur border mode shows behind the fitted photo. */
public final class BitmapBlur {
    private static final int SIZE = 200;

    /** Scales the photo down to at most 200 px a side, then runs three box blurs each way. */
    public static Bitmap blur(Bitmap source) {
        float scale = Math.min(1f, (float) SIZE / Math.max(source.getWidth(), source.getHeight()));
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int radius = Math.max(1, Math.max(width, height) / 25);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Replaces each pixel by the mean of the pixels within radius along rows or columns. */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int step = rows ? 1 : width;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = rows ? l * width : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xFF;
                    g += (line[k] >> 8) & 0xFF;
                    b += line[k] & 0xFF;
                }
                int n = to - from + 1;
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
