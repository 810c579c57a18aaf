/*
 * Runs one of three background jobs chosen by mode: 0 decodes the fragment's source image into
 * full, downscaled and blurred bitmaps; 1 pads the original image to the fragment's aspect ratio
 * and saves it as a JPEG; any other mode sends an HTTP GET to a fixed URL with a map's entries as
 * query parameters. Results are written straight into the fragment's fields. Mode 1 reads the
 * bitmaps that mode 0 stored, so a save started before decoding has filled them reports failure.
 */
package app.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.quarenex.crop.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

public final class CropWorker extends Thread {
    /**
     * Chooses the branch in run(): 0 decode, 1 save, anything else ping.
     */
    public final int mode;
    /**
     * Holds a CropFragment for modes 0 and 1 and a Map for the ping; run() casts it by mode
     * without checking its type.
     */
    public final Object target;

    /**
     * Fixes mode 2, so run() takes the default ping branch with this map.
     */
    public CropWorker(HashMap hashMap) {
        mode = 2;
        target = hashMap;
    }

    /**
     * A fragment target needs mode 0 or 1, because the default branch casts target to Map.
     */
    public CropWorker(CropFragment cropFragment, int i) {
        mode = i;
        target = cropFragment;
    }

    @Override
    public final void run() {
        int i = mode;
        Object target = this.target;
        switch (i) {
            case 0:
                // This does nothing, because no Runnable was passed to the Thread constructor.
                super.run();
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The header listener is called before pixels are decoded, so it can change
                    // the decode settings for this image.
                    Bitmap decodeBitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(((CropFragment) target).requireContext().getContentResolver(), ((CropFragment) target).sourceUri), new DecoderHeaderListener(this));
                    ((CropFragment) target).originalBitmap = decodeBitmap;
                    Logger2.logInfo(new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
                    currentTimeMillis = System.currentTimeMillis();
                    ((CropFragment) target).foregroundBitmap = Bitmap.createScaledBitmap(((CropFragment) target).originalBitmap, (int) (((float) decodeBitmap.getWidth()) / ((CropFragment) target).scale), (int) (((float) decodeBitmap.getHeight()) / ((CropFragment) target).scale), false);
                    Logger2.logInfo(new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
                    CropFragment cropFragment = (CropFragment) target;
                    // getActivity() is null once the fragment is detached, so this check keeps
                    // requireActivity() from throwing.
                    if (!(cropFragment.ratioAdapter == null || cropFragment.getActivity() == null)) {
                        cropFragment.requireActivity().runOnUiThread(new CropTask(cropFragment, 4));
                    }
                    currentTimeMillis = System.currentTimeMillis();
                    ((CropFragment) target).backgroundBitmap = BitmapBlur.blur(decodeBitmap);
                    Logger2.logInfo(new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
                    return;
                } catch (IOException exception) {
                    // Decode failures are only logged: the fragment's bitmap fields are left as
                    // they were and no failure is shown.
                    Logger2.logError(new Object[0]);
                    return;
                }
            case 1:
                super.run();
                CropFragment fragment = (CropFragment) target;
                // Stops quietly when the fragment is detached, since every later step needs its
                // context.
                if (fragment.getContext() == null) {
                    return;
                }
                if (fragment.originalBitmap == null) {
                    CropFragment.onCropSaveFailed(fragment);
                    return;
                }
                int width = fragment.originalBitmap.getWidth();
                int height = fragment.originalBitmap.getHeight();
                int aspectX = fragment.aspectX;
                int aspectY = fragment.aspectY;
                float sourceWidth = (float) width;
                float sourceHeight = (float) height;
                float ratio = (float) aspectX / aspectY;
                // Grow one side so the output matches the requested aspect ratio
                if (sourceWidth / sourceHeight < ratio) {
                    // Width grows when the image is too tall, e.g. 3000x4000 at 16:9: 0.75 <
                    // 1.778, so width becomes round(4000 * 1.778) = 7111 and height stays 4000.
                    width = Math.round(sourceHeight * ratio);
                } else {
                    // Height grows otherwise, e.g. 4000x3000 at 1:1 gives 4000x4000; in both
                    // branches the canvas is never smaller than the original, so the original
                    // always fits.
                    height = Math.round(sourceWidth / ratio);
                }
                Size size = new Size(width, height);
                // New pixels start fully transparent, so the padding stays empty unless mode 2 or
                // 3 fills it.
                Bitmap createBitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                // Mode 2 fills the canvas with the blurred bitmap that mode 0 produced.
                if (fragment.mode == 2) {
                    Bitmap bitmap = fragment.backgroundBitmap;
                    if (bitmap == null) {
                        CropFragment.onCropSaveFailed(fragment);
                        return;
                    }
                    width = size.getWidth();
                    height = size.getHeight();
                    float bitmapWidth = (float) bitmap.getWidth();
                    float bitmapHeight = (float) bitmap.getHeight();
                    float left = 0.0f;
                    float top;
                    float scale;
                    // Scale the background to cover the whole output and center it
                    if (bitmapWidth * ((float) height) > ((float) width) * bitmapHeight) {
                        scale = ((float) height) / bitmapHeight;
                        top = 0.0f;
                        left = (((float) width) - bitmapWidth * scale) * 0.5f;
                    } else {
                        scale = ((float) width) / bitmapWidth;
                        top = (((float) height) - bitmapHeight * scale) * 0.5f;
                    }
                    // Adding 0.5 before the int cast rounds positive offsets; negative ones
                    // truncate toward zero, so -166.7 becomes -166.
                    int destLeft = (int) (left + 0.5f);
                    int destTop = (int) (top + 0.5f);
                    // The destination rectangle keeps the scaled size; the paint flags smooth the
                    // enlarged blur.
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(destLeft, destTop, (int) (bitmapWidth * scale + destLeft + 0.5f), (int) (bitmapHeight * scale + destTop + 0.5f)), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                }
                if (fragment.mode == 3) {
                    // Mode 3 paints the padding white from the app's color resource.
                    canvas.drawColor(fragment.requireContext().getColor(R.color.white));
                }
                // Offsets are half the padding on each axis, e.g. (7111 - 3000) / 2 = 2055.5,
                // which centers the unscaled original.
                canvas.drawBitmap(fragment.originalBitmap, ((float) (size.getWidth() - fragment.originalBitmap.getWidth())) / 2.0f, ((float) (size.getHeight() - fragment.originalBitmap.getHeight())) / 2.0f, null);
                // A null URI means no output destination was created, and it is reported as a save
                // failure.
                Uri createOutputUri = CropFragment.createOutputUri(fragment);
                if (createOutputUri == null) {
                    Logger2.logWarning(new Object[0]);
                    CropFragment.onCropSaveFailed(fragment);
                } else {
                    // Try-with-resources closes the stream on every path; openOutputStream can
                    // return null, and compress returns false when writing fails.
                    try (OutputStream openOutputStream = ((CropFragment) target).requireContext().getContentResolver().openOutputStream(createOutputUri)) {
                        if (openOutputStream == null || !createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream)) {
                            CropFragment.onCropSaveFailed((CropFragment) target);
                            Logger2.logWarning(new Object[0]);
                        } else {
                            // Before Android 10 a media-scanner broadcast is sent for the saved
                            // file so that it shows up in gallery apps; on Q and later the
                            // broadcast is skipped.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                Context requireContext = ((CropFragment) target).requireContext();
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(createOutputUri);
                                requireContext.sendBroadcast(intent);
                            }
                            Logger2.logInfo(new Object[0]);
                            // Runs on this worker thread, not the UI thread.
                            fragment.onCropSaved();
                        }
                    } catch (IOException exception) {
                        Logger2.logError(new Object[0]);
                        CropFragment.onCropSaveFailed(fragment);
                    }
                }
                return;
            default:
                // Each map entry becomes a query parameter on a fixed base URL; the values are
                // cast to String, so the map must hold only strings.
                Uri.Builder buildUpon = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                for (String str : (Set<String>) ((Map) target).keySet()) {
                    buildUpon.appendQueryParameter(str, (String) ((Map) target).get(str));
                }
                String uri = buildUpon.build().toString();
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(uri).openConnection();
                    try {
                        // getResponseCode() sends the request; any status outside 200–299 only
                        // produces a warning log.
                        int responseCode = httpURLConnection.getResponseCode();
                        if (responseCode < 200 || responseCode >= 300) {
                            // The initial capacity only sizes the buffer and puts no limit on the
                            // message.
                            StringBuilder builder = new StringBuilder(String.valueOf(uri).length() + 65);
                            builder.append("Received non-success response code ");
                            builder.append(responseCode);
                            builder.append(" from pinging URL: ");
                            builder.append(uri);
                            Log.w("HttpUrlPinger", builder.toString());
                        }
                        return;
                    } finally {
                        // Runs on the success return and whenever the response call throws, so the
                        // connection is always released.
                        httpURLConnection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                    StringBuilder builder = new StringBuilder(((String.valueOf(uri).length() + 32) + String.valueOf(e.getMessage()).length()));
                    builder.append("Error while parsing ping URL: ");
                    builder.append(uri);
                    builder.append(". ");
                    builder.append(e.getMessage());
                    Log.w("HttpUrlPinger", builder.toString(), e);
                    return;
                } catch (IOException | RuntimeException exception) {
                    Throwable error = exception;
                    StringBuilder builder = new StringBuilder(((String.valueOf(uri).length() + 27) + String.valueOf(error.getMessage()).length()));
                    builder.append("Error while pinging URL: ");
                    builder.append(uri);
                    builder.append(". ");
                    builder.append(error.getMessage());
                    Log.w("HttpUrlPinger", builder.toString(), error);
                    return;
                }
        }
    }
}
