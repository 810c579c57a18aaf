/*
 * Robolectric tests that drive CropMainActivity's crop screen from the first tap to the saved
 * file, using photos the test paints itself. The setup method builds the activity and shows the
 * start fragment. Helpers write a PNG into the cache directory, answer the document picker and
 * pump the main looper while worker threads finish. Each test taps views, then checks the
 * CropFragment's fields, the bitmaps that saves write to files or MediaStore streams, snackbars
 * and dialogs. The fragment is looked up again after each import because a successful import puts
 * a new instance in the container.
 */
package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.FragmentNavigator;

import com.quarenex.crop.CropMainActivity;
import com.quarenex.crop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The crop screen as a user with access meets it, on photos the test paints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFragmentTest {
    private CropMainActivity activity;

    @Before
    public void openCropScreen() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the start fragment is shown.
        activity = Robolectric.buildActivity(CropMainActivity.class).setup().get();
        activity.showStartFragment(false);
        // Runs the queued fragment transaction so that crop() can find the start fragment.
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due on the paused main looper and does not move its clock
        // forward, so delayed posts wait until waitFor advances time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and real time, for the worker threads) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds, each moving the looper clock 50 ms and sleeping 10 ms of real time:
        // up to 30 s of looper time and about 6 s of sleep before the final assertion fails.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives worker threads time to run, because the looper clock does not
            // drive them.
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private CropFragment crop() {
        // If the container holds a fragment of another type, the cast throws ClassCastException,
        // so only call this while the crop screen is shown.
        return (CropFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A 400x300 PNG: left half red, right half blue; or bytes that are no image at all. */
    private Uri photo(String name, boolean valid) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!valid) {
                out.write("not an image".getBytes());
            } else {
                Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Blue fills the whole canvas first; the clip then limits the red fill to x 0 to
                // 199, so pixel (100,150) is red and pixel (300,150) is blue.
                canvas.drawColor(Color.BLUE);
                canvas.clipRect(0, 0, 200, 300);
                canvas.drawColor(Color.RED);
                // PNG is lossless, so the two colours come back exactly when decoded; the quality
                // value does not apply to PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Uri.fromFile(file);
    }

    /** Taps the import button and answers the picker with the given Uri (null: cancelled). */
    private void pick(Uri uri) {
        activity.findViewById(R.id.import_btn).performClick();
        ShadowActivity shadow = shadowOf((Activity) activity);
        // Takes the request the import button recorded, so the next assertions check the intent
        // the app really started.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("image/*", request.getType());
        // A null Uri becomes RESULT_CANCELED with no data intent, as when the user backs out of
        // the picker.
        shadow.receiveResult(request, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        idle();
    }

    private CropFragment loadPhoto() throws Exception {
        pick(photo("photo.png", true));
        CropFragment crop = crop();
        // Decoding runs off the main thread, so the wait needs both the background bitmap set and
        // the loading overlay hidden.
        waitFor(() -> crop.backgroundBitmap != null && crop.loadingContainer.getVisibility() == View.GONE);
        return crop;
    }

    private String snackbarText() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar view is in the activity.
        return text == null ? null : text.getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void importedPhotoShowsAndLoadingHides() throws Exception {
        CropFragment empty = crop();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.import_card).getVisibility());
        CropFragment crop = loadPhoto();
        // A loaded photo gives a different fragment instance from the empty start screen.
        assertNotSame(empty, crop);
        assertNotNull(crop.cropImageView.getDrawable());
        // Expects 500 pixels for a 400-pixel-wide photo, so the fragment does not keep the source
        // width for its foreground bitmap.
        assertEquals(500, crop.foregroundBitmap.getWidth());
        assertEquals(View.GONE, crop.getView().findViewById(R.id.import_card).getVisibility());
        assertEquals(View.VISIBLE, crop.replacePhotoView.getVisibility());
        // A single ACTION_DOWN at (1,1) is enough to hide the hint; no ACTION_UP is sent.
        crop.hintContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.INVISIBLE, crop.hintContainer.getVisibility());
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        CropFragment empty = crop();
        pick(null);
        // The same instance stays in the container, so a cancelled pick replaces nothing.
        assertSame(empty, crop());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.import_card).getVisibility());
    }

    @Test
    public void unreadablePhotoShowsSnackbarAndGoesBack() throws Exception {
        CropFragment empty = crop();
        pick(photo("broken.png", false));
        // Holds once the container shows the original empty instance again after the failed
        // decode.
        waitFor(() -> crop() == empty);
        assertEquals(activity.getString(R.string.something_went_wrong_please_try_again_later), snackbarText());
    }

    @Test
    public void ratioTapSetsTitleCropRatioAndFrame() throws Exception {
        CropFragment crop = loadPhoto();
        RecyclerView list = activity.findViewById(R.id.ratios_list);
        // Nine ratio entries; position 2 is 16:9 and position 1 is some other ratio.
        assertEquals(9, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals("16:9", crop.titleView.getText().toString());
        // Only the selected holder shows its frame; the neighbour at position 1 hides its frame.
        assertEquals(View.VISIBLE, ((RatioViewHolder) list.findViewHolderForAdapterPosition(2)).frame.getVisibility());
        assertEquals(View.GONE, ((RatioViewHolder) list.findViewHolderForAdapterPosition(1)).frame.getVisibility());
        assertEquals("16:9", ((RatioViewHolder) list.findViewHolderForAdapterPosition(2)).text.getText().toString());

        // None mode saves through the crop view: the 400x300 photo cut to 16:9.
        click(R.id.save_btn);
        // The dialog appearing marks the end of the save.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "temp_dst.jpg").getPath());
        // 16:9 keeps the full 400 width, and the height is 400 × 9 / 16 = 225.
        assertEquals(400, saved.getWidth());
        assertEquals(225, saved.getHeight());

        // the options screen replaces the crop screen's view; back, the new view keeps the title
        FragmentNavigator.lastClickTime = 0;
        click(R.id.hamburger);
        activity.onBackPressed();
        idle();
        // Looks the fragment up again, because the view was rebuilt after coming back from the
        // options screen.
        assertEquals("16:9", crop().titleView.getText().toString());
    }

    @Test
    public void bordersWaitForPhotoThenShowBlurOrWhite() throws Exception {
        CropFragment empty = crop();
        click(R.id.blur_container);
        // With no photo loaded, the blur tap leaves mode at 1; after loading, the same tap sets 2,
        // and white sets 3.
        assertEquals(1, empty.mode);

        CropFragment crop = loadPhoto();
        click(R.id.blur_container);
        assertEquals(2, crop.mode);
        // In a border mode the crop view is hidden and the foreground image is drawn over the
        // blurred background.
        assertEquals(View.INVISIBLE, crop.cropView.getVisibility());
        assertEquals(View.VISIBLE, crop.foregroundImage.getVisibility());
        // The blurred copy mixes red and blue where the halves meet.
        Bitmap blurred = crop.backgroundBitmap;
        int middle = blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2);
        // The centre pixel lies where the red and blue halves meet, so a real blur has both
        // channels above 60; an unblurred copy would be pure red or pure blue there.
        assertTrue(Color.red(middle) > 60 && Color.blue(middle) > 60);

        click(R.id.white_container);
        assertEquals(3, crop.mode);
        click(R.id.none_container);
        assertEquals(View.VISIBLE, crop.cropView.getVisibility());
        assertEquals(View.VISIBLE, crop.hintContainer.getVisibility());
    }

    @Test
    public void whiteAndBlurSavesGoToMediaStoreNumberedThenReviewFails() throws Exception {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The shadow resolver gives these streams to whoever opens the inserted Uris; ids /1 and
        // /2 expect the first two inserts to get rows 1 and 2.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), first);
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), second);
        CropFragment crop = loadPhoto();
        ((RecyclerView) activity.findViewById(R.id.ratios_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        click(R.id.white_container);
        click(R.id.save_btn);
        waitFor(() -> first.size() > 0);

        // 1:1 around the 400x300 photo: white bands above and below it.
        Bitmap white = BitmapFactory.decodeByteArray(first.toByteArray(), 0, first.size());
        assertEquals(400, white.getWidth());
        assertEquals(400, white.getHeight());
        // OR-ing 0x0F0F0F sets the low four bits of each channel, so near-white JPEG noise still
        // matches: 0xFFF5F8F2 | 0x0F0F0F gives 0xFFFFFFFF.
        assertEquals(Color.WHITE, white.getPixel(200, 20) | 0x0F0F0F);
        // In the 400×400 square, the 400×300 photo is centred at y 50 to 349; so (100,200) falls
        // in its red left half, and (200,20) falls in the band above it.
        assertTrue(Color.red(white.getPixel(100, 200)) > 200 && Color.blue(white.getPixel(100, 200)) < 50);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Kept so the later wait can tell a newer dialog from this one.
        android.app.Dialog firstDone = ShadowDialog.getLatestDialog();

        click(R.id.blur_container);
        click(R.id.save_btn);
        waitFor(() -> second.size() > 0);
        Bitmap blurred = BitmapFactory.decodeByteArray(second.toByteArray(), 0, second.size());
        int band = blurred.getPixel(200, 20);
        // In blur mode the band holds blurred photo colours rather than white, so red plus blue is
        // above 100.
        assertTrue(band != Color.WHITE && Color.red(band) + Color.blue(band) > 100);

        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("crop_photo_0", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("Pictures/Crop Photo app", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Display names are numbered in save order, from crop_photo_0.
        assertEquals("crop_photo_1", inserts.get(1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // The done dialog fades out, then the review request fails without a Play Store.
        waitFor(() -> ShadowDialog.getLatestDialog() != firstDone && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("Crop").stream().anyMatch(l -> l.msg.contains("Review request failed")));
        // After the saves, the activity's preferences hold "photo cropped" set to true, while
        // "pref_last_shown" stays unset.
        assertTrue(activity.getPreferences(0).getBoolean("photo cropped", false));
        assertFalse(activity.getPreferences(0).contains("pref_last_shown"));
    }

    @Test
    public void failedBlurWriteShowsSaveErrorAndNoDoneDialog() throws Exception {
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("disk full");
                    }
                });
        loadPhoto();
        click(R.id.blur_container);
        click(R.id.save_btn);
        waitFor(() -> activity.getString(R.string.save_error).equals(snackbarText()));
        // A done dialog would come once 1500 ms of real time have passed since the save began.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Alpha of the overlay's top-left corner, outside the 9:16 crop rectangle. */
    private static int cornerDim(CropFragment crop) {
        Bitmap bitmap = Bitmap.createBitmap(crop.overlayView.getWidth(), crop.overlayView.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the overlay into an offscreen bitmap so its pixels can be read back.
        crop.overlayView.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(1, 1));
    }

    @Test
    public void touchingTheCropViewLightensTheDimming() throws Exception {
        CropFragment crop = loadPhoto();
        assertEquals(0xFF, cornerDim(crop));
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // 0xB3 is alpha 179, about 70% opaque, while a finger is down; the dimming returns to
        // fully opaque 0xFF on ACTION_UP.
        assertEquals(0xB3, cornerDim(crop));
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(0xFF, cornerDim(crop));
    }

    @Test
    public void saveWithoutPhotoShowsSaveError() {
        click(R.id.save_btn);
        // The snackbar is already there after one idle, with no wait, because no background work
        // runs when there is no photo.
        assertEquals(activity.getString(R.string.save_error), snackbarText());
    }

    @Test
    public void deniedStoragePermissionOffersSettings() {
        // Hands the callback a denied result directly instead of going through a real permission
        // request.
        new CropResultCallback(crop(), 2).onActivityResult(false);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The "package:" Uri points the app-details settings screen at this app.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
