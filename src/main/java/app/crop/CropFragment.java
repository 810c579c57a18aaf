/*
 * Runs a photo-cropping screen built on uCrop's UCropView. It loads an image from the "uri"
 * argument, lets the user pick a target aspect ratio from a list and one of three fill modes, and
 * saves the result. In mode 1 the uCrop view crops and saves itself. In modes 2 and 3, two added
 * ImageViews are laid over the crop view, sized by layoutCropFrame to the chosen ratio, and a
 * CropWorker does the save. Helper objects receive this fragment plus an integer code and use its
 * public fields, so those fields are shared state. A save runs saveCrop, then onCropSaved or
 * onCropSaveFailed.
 */
package app.crop;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenex.crop.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import com.google.android.material.snackbar.Snackbar;

import analytics.Analytics;

import crash.CrashReporter;

import androidx.activity.result.contract.ActivityResultContracts;

import app.promo.ActivityResultFragment;
import app.promo.ItemAdapter;
import app.promo.SpacingDecoration;

import androidx.recyclerview.widget.SimpleItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import logging.Logger2;

/**
 * Holds the screen's views, bitmaps and selection state in public fields so the helper classes
 * built with `this` can reach them directly.
 */
public class CropFragment extends ActivityResultFragment {

    /**
     * Argument key for the source image Uri, read in onCreate with the typed getParcelable on API
     * 33 and later.
     */
    private static final String URI = "uri";
    /**
     * Preferences key for the counter formatted into saved file names; createOutputUri reads it
     * and then stores it plus one.
     */
    private static final String FILE_NAME_NUMBER = "FILE_NAME_NUMBER";
    /**
     * Preferences flag that onCropSaved sets to true once a save has passed its minimum-duration
     * check.
     */
    private static final String PHOTO_CROPPED = "photo cropped";

    /**
     * Filled in onCreate after a clear, so re-creating the fragment does not append a second copy
     * of the ratios.
     */
    public final ArrayList<AspectRatio> ratioItems = new ArrayList<>();


    public TextView titleView;
    public ConstraintLayout rootLayout;
    public View whiteOption;
    public Uri sourceUri;
    public Uri destUri;
    public UCropView cropView;
    public View blurOption;
    public View noneOption;

    public GestureCropImageView cropImageView;
    public FrameLayout saveContainer;
    public OverlayView overlayView;
    public TextView saveText;
    public ImageView backgroundImage;
    public FrameLayout hintContainer;
    public ObjectAnimator hintAnimator;
    public TextView replacePhotoView;

    public float scale = 1;
    public ImageView foregroundImage;
    /**
     * Frame area that layoutCropFrame centres the chosen ratio inside; it is dereferenced there
     * without a null check.
     */
    public Rect cropBounds;
    /**
     * Width and height parts of the current ratio. The default 9:16 matches ratioIndex 1, the
     * second entry added in onCreate.
     */
    public int aspectX = 9;
    public int aspectY = 16;
    /**
     * Registered as a field initializer, so the launcher exists before onCreate runs; its result
     * goes to CropResultCallback with code 2.
     */
    public final ActivityResultLauncher
            storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CropResultCallback(this, 2));

    public FrameLayout loadingContainer;
    public CircularProgressIndicator loadingIndicator;
    public ItemAdapter ratioAdapter;
    public Bitmap foregroundBitmap;
    public Bitmap backgroundBitmap;
    public Bitmap originalBitmap;
    public int ratioIndex = 1;
    /**
     * Set by saveCrop and subtracted in onCropSaved to measure how long the save took.
     */
    public long saveStartTime = 0;
    /**
     * True only when a source Uri was supplied. onViewCreated uses it to enable saving and the
     * mode options.
     */
    public boolean hasSource = true;
    public ActivityResultLauncher pickImageLauncher;


    public static final int DEFAULT_MODE = 0;
    /**
     * Stays 0 until onViewCreated sets 1. setMode and layoutCropFrame only act on 1, 2 and 3.
     */
    public int mode = DEFAULT_MODE;

    /**
     * On API 29 and later this inserts a MediaStore row as a JPEG under Pictures/Crop Photo app
     * and returns its content Uri, or null if the insert throws. Earlier versions return a file
     * Uri in the public Pictures directory. Both branches format saved_photo_name with the current
     * counter and then store counter plus one. For example, a counter of 4 names the file with 4
     * and leaves 5, so a number is used up even if the save later fails.
     */
    public static Uri createOutputUri(CropFragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, String.format(Locale.ENGLISH,
                    fragment.getString(R.string.saved_photo_name), fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).getInt(FILE_NAME_NUMBER, 0)));
            // increase number
            fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).edit()
                    .putInt(FILE_NAME_NUMBER, fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).getInt(FILE_NAME_NUMBER, 0) + 1).apply();
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, new File(Environment.DIRECTORY_PICTURES, "Crop Photo app").getPath());
            ContentResolver contentResolver = fragment.requireContext().getContentResolver();
            Uri uri = null;
            try {
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Exception e) {
                Logger2.error(new Object[0]);

            }
            return uri;
        } else {
            File targetDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Crop Photo app");
            if (!targetDir.exists()) {
                // A failed mkdirs is only logged; the file Uri below is still built and returned.
                if (!targetDir.mkdirs()) {
                    Log.e("Utils", "Error creating targetDir " + targetDir.getAbsolutePath());
                }
            }
            File destinationFile = new File(targetDir, String.format(Locale.ENGLISH,
                    fragment.getString(R.string.saved_photo_name), fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).getInt(FILE_NAME_NUMBER, 0)));
            fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).edit()
                    .putInt(FILE_NAME_NUMBER, fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).getInt(FILE_NAME_NUMBER, 0) + 1).apply();
            return Uri.fromFile(destinationFile);
        }

    }

    /**
     * Logs the failure event, then hands CropTask code 3 to the activity's UI thread, so it can be
     * called from any thread. requireActivity throws if the fragment is detached.
     */
    public static void onCropSaveFailed(CropFragment fragment) {
        Analytics.logEvent("CROP_SAVE_FAIL", null);
        CropTask runnable = new CropTask(fragment, 3);
        fragment.requireActivity().runOnUiThread(runnable);
    }

    /**
     * Fits the largest aspectX:aspectY rectangle centred in cropBounds, then moves and sizes both
     * overlay ImageViews to that rectangle.
     */
    public final void layoutCropFrame() {
        // Mode 3 fills the background with white and mode 2 shows backgroundBitmap. Other modes
        // leave the background image as it is.
        if (mode == 3) {
            backgroundImage.setImageResource(R.color.white);
        } else if (mode == 2) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
            backgroundImage.setImageDrawable(drawable);
        }

        Rect cropBounds = this.cropBounds;
        float aspectX = (float) this.aspectX;
        float aspectY = (float) this.aspectY;
        float centerX = cropBounds.exactCenterX();
        float centerY = cropBounds.exactCenterY();
        float width = cropBounds.width();
        float height = cropBounds.height();
        // If the ratio is wider than the bounds, the width is kept and the height shrinks;
        // otherwise the reverse. Example: 1000x1000 bounds at 9:16 gives 0.5625 < 1, so width =
        // 1000 * 0.5625 = 562.5 and height stays 1000.
        if (aspectX / aspectY > width / height) {
            height = width / (aspectX / aspectY);
        } else {
            width = height * (aspectX / aspectY);
        }
        // The int casts truncate each edge. Continuing the example with centre 500, left = (int)
        // 218.75 = 218 and right = (int) 781.25 = 781.
        Rect rect = new Rect((int) (centerX - width / 2), (int) (centerY - height / 2), (int) (centerX + width / 2), (int) (centerY + height / 2));
        getForegroundView().setX(rect.left);
        getForegroundView().setY(rect.top);

        ViewGroup.LayoutParams layoutParams = getForegroundView().getLayoutParams();
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();

        getForegroundView().setLayoutParams(layoutParams);
        getForegroundView().invalidate();


        // The background gets the same rectangle so the fill sits exactly behind the foreground.
        backgroundImage.setX(rect.left);
        backgroundImage.setY(rect.top);
        layoutParams = backgroundImage.getLayoutParams();
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        backgroundImage.setLayoutParams(layoutParams);

    }

    /**
     * Returns at once when the mode is unchanged, so repeated taps do not redo visibility or
     * layout.
     */
    public final void setMode(int newMode) {
        if (mode == newMode) return;
        mode = newMode;
        noneOption.setSelected(mode == 1);
        blurOption.setSelected(mode == 2);
        whiteOption.setSelected(mode == 3);
        // Mode 1 shows the uCrop view and hides the overlays; modes 2 and 3 do the opposite and
        // then re-fit the frame.
        cropView.setVisibility(mode == 1 ? View.VISIBLE : View.INVISIBLE);
        // getForegroundView runs before the next line because it creates backgroundImage when the
        // overlays do not exist yet.
        getForegroundView().setVisibility(mode == 1 ? View.INVISIBLE : View.VISIBLE);
        backgroundImage.setVisibility(mode == 1 ? View.INVISIBLE : View.VISIBLE);
        if (mode != 1)
            layoutCropFrame();
    }

    /**
     * Shows a long snackbar and then navigates back. Without a context it only records a crash-log
     * message and stays.
     */
    public final void showLoadFailure() {
        Context context = getContext();
        if (context == null) {
            CrashReporter.getInstance().log("NO_CONTEXT_TO_SHOW_LOAD_FAILURE");
            return;
        }

        Snackbar.make(cropView, context.getString(R.string.something_went_wrong_please_try_again_later), Snackbar.LENGTH_LONG).show();
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Builds both overlay views lazily on the first call, adding the background first so the
     * foreground is drawn above it. Both start at the crop view's top-left corner, and
     * layoutCropFrame positions and sizes them later.
     */
    public final ImageView getForegroundView() {
        if (foregroundImage == null) {

            backgroundImage = new ImageView(requireContext());
            rootLayout.addView(backgroundImage);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int left = (int) cropView.getX();
            int top = (int) cropView.getY();

            backgroundImage.setX(left);
            backgroundImage.setY(top);

            foregroundImage = new ImageView(requireContext());
            rootLayout.addView(foregroundImage);
            foregroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The bitmap is read only here at creation, so later changes to foregroundBitmap do
            // not reach the view through this method.
            foregroundImage.setImageBitmap(foregroundBitmap);

            // crop view bounds
            foregroundImage.setX(left);
            foregroundImage.setY(top);
        }
        return foregroundImage;
    }


    public final void saveCrop() {
        // The loading overlay is shown first; its click listener makes it clickable, so it absorbs
        // taps during the save.
        showLoading();
        saveStartTime = System.currentTimeMillis();
        // Mode 1 saves through uCrop's own crop at JPEG quality 100. The blur and white modes
        // render on a CropWorker.
        if (mode == 1) {
            cropView.getCropImageView().cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100,
                    new BitmapCropCallback() {
                        @Override
                        public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                            // The crop offsets and output size are ignored; only completion
                            // matters here.
                            CropFragment.this.onCropSaved();
                        }

                        @Override
                        public void onCropFailure(@NonNull Throwable t) {
                            onCropSaveFailed(CropFragment.this);
                        }
                    });

        } else {
            new CropWorker(this, 1).start();
        }

    }

    public final void onCropSaved() {
        long timeElapsed = System.currentTimeMillis() - saveStartTime;
        // Saves that finish in under 1500 ms are not completed here; a CropTask is posted on the
        // save button for the rest of the 1500 ms instead, and the analytics event and
        // PHOTO_CROPPED flag are only written on the path past this check.
        if (timeElapsed < 1500) {
            // Example: a save that took 400 ms posts CropTask code 1 with a 1100 ms delay.
            saveContainer.postDelayed(new CropTask(this, 1), 1500 - timeElapsed);
            return;
        }
        Analytics.logEvent("CROP_SAVE_SUCCESS", null);
        // The success event is logged even when detached, but the flag and CropTask code 2 need an
        // attached activity.
        if (getActivity() != null) {
            requireActivity().getPreferences(Context.MODE_PRIVATE)
                    .edit().putBoolean(PHOTO_CROPPED, true).apply();
            getActivity().runOnUiThread(new CropTask(this, 2));
        }
    }

    /**
     * Inflates the overlay once and reuses it. onViewCreated clears loadingContainer, so a new
     * view hierarchy gets a fresh one.
     */
    public final void showLoading() {
        if (loadingContainer == null) {
            loadingContainer = (FrameLayout) LayoutInflater.from(requireContext()).inflate(
                    R.layout.loading_screen, rootLayout, false);
            loadingIndicator = loadingContainer.findViewById(R.id.loading);
            loadingIndicator.setTrackColor(requireContext().getColor(R.color.transparent));
            loadingIndicator.setIndicatorColor(requireContext().getColor(R.color.white));
            loadingContainer.setOnClickListener(new NoOpClickListener(1));
            // It is added after the other children so it is drawn over them, and it matches the
            // parent's size.
            rootLayout.addView(loadingContainer, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
            );
        }
        loadingContainer.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed getParcelable overload exists only from API 33, so older versions use
                // the untyped one.
                sourceUri = getArguments().getParcelable(URI, Uri.class);
            } else {
                sourceUri = getArguments().getParcelable(URI);
            }
        }

        // List order sets the index: entry 1 is 9:16, matching the default aspect fields and
        // ratioIndex.
        ratioItems.clear();
        ratioItems.add(new AspectRatio(1, 1, R.drawable.instagram));
        ratioItems.add(new AspectRatio(9, 16, R.drawable.instagram));
        ratioItems.add(new AspectRatio(16, 9, R.drawable.youtube));
        ratioItems.add(new AspectRatio(4, 5, R.drawable.instagram));
        ratioItems.add(new AspectRatio(5, 4, R.drawable.instagram));
        ratioItems.add(new AspectRatio(3, 4, R.drawable.facebook));
        ratioItems.add(new AspectRatio(4, 3, R.drawable.facebook));
        ratioItems.add(new AspectRatio(2, 3, R.drawable.pinterest));
        ratioItems.add(new AspectRatio(3, 2, R.drawable.linkedin));


        if (sourceUri != null) {
            // The worker starts here, before any view exists, and only when a source Uri was
            // passed.
            new CropWorker(this, 0).start();
        }


        ratioAdapter = new ItemAdapter(this);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    /**
     * Recycles all three bitmaps. This runs after onDestroyView, when views showing them have
     * already been torn down.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // After a stop, the ViewAnimatorListener no longer receives frames from the pulse.
        if (hintAnimator != null) {
            hintAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats without end, so it ends with the view it animates.
        hintAnimator.cancel();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Analytics.logEvent("SHOW_CROP_SCREEN", null);
        rootLayout = view.findViewById(R.id.root);
        titleView = view.findViewById(R.id.title);
        // The title starts with the default 9:16 ratio text.
        titleView.setText(ItemAdapter.formatRatio(aspectX, aspectY));
        saveContainer = view.findViewById(R.id.save_btn);
        saveText = saveContainer.findViewById(R.id.save);
        replacePhotoView = view.findViewById(R.id.replace_photo);
        // These are rebuilt lazily by getForegroundView and showLoading. Clearing them keeps a
        // re-created view from reusing views tied to the old hierarchy.
        foregroundImage = null;
        backgroundImage = null;
        loadingContainer = null;

        saveContainer.setOnClickListener(new CropButtonClickListener(this, 1));

        ImageView hamburgerBtn = view.findViewById(R.id.hamburger);
        hamburgerBtn.setOnClickListener(new CropButtonClickListener(this, 2));

        hintContainer = rootLayout.findViewById(R.id.hint);
        hintContainer.setOnTouchListener(new CropTouchListener(0, this));
        View hintIcon = hintContainer.findViewById(R.id.hint_icon);
        // Pulses the hint icon's scaleX between 1 and 1.3, taking 800 ms each way in reverse mode.
        hintAnimator = ObjectAnimator.ofObject(hintIcon, "scaleX", new FloatEvaluator(), 1, 1.3);
        hintAnimator.addUpdateListener(new ViewAnimatorListener(0, hintIcon));
        hintAnimator.setDuration(800);
        hintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hintAnimator.start();

        replacePhotoView.setOnClickListener(new CropButtonClickListener(this, 3));

        cropView = view.findViewById(R.id.crop_view);
        cropImageView = cropView.getCropImageView();
        cropImageView.setRotateEnabled(false);
        overlayView = cropView.getOverlayView();
        overlayView.setShowCropGrid(false);
        overlayView.setCropFrameColor(Color.TRANSPARENT);
        // uCrop gets the same ratio as a float, 9 / 16 = 0.5625 by default.
        cropImageView.setTargetAspectRatio((float) aspectX / aspectY);
        overlayView.setDimmedColor(requireContext().getColor(R.color.black));


        TextView saveText1 = saveContainer.findViewById(R.id.save);
        // measure(0, 0) asks for unspecified sizes, so these heights are what the views want
        // before layout runs.
        saveContainer.measure(0, 0);
        saveText1.measure(0, 0);
        // The padding is half the gap between the button and its text. For example, 48 px and 20
        // px give 14 px.
        int bottomPadding = (saveContainer.getMeasuredHeight() - saveText1.getMeasuredHeight()) / 2;
        cropView.setPadding(0, 0, 0, bottomPadding);

        View noneParent = view.findViewById(R.id.none_container);
        View blurParent = view.findViewById(R.id.blur_container);
        View whiteParent = view.findViewById(R.id.white_container);
        noneOption = view.findViewById(R.id.none);
        blurOption = view.findViewById(R.id.blur);
        whiteOption = view.findViewById(R.id.white);
        noneOption.setSelected(true);
        // Mode is assigned directly so it matches the preselected none option; a later setMode(1)
        // then returns early.
        mode = 1;
        noneParent.setOnClickListener(new CropButtonClickListener(this, 4));
        blurParent.setOnClickListener(new CropButtonClickListener(this, 5));
        whiteParent.setOnClickListener(new CropButtonClickListener(this, 6));

        // Cap the option containers at the minimum clickable size
        noneOption.measure(0, 0);
        int minClickableValue = requireContext().getResources().getDimensionPixelSize(R.dimen.minimum_clickable_size);
        // The containers are only shrunk; when the option is already at or under the minimum,
        // their heights stay as laid out.
        if (noneOption.getMeasuredHeight() > minClickableValue) {
            noneParent.getLayoutParams().height = minClickableValue;
            blurParent.getLayoutParams().height = minClickableValue;
            whiteParent.getLayoutParams().height = minClickableValue;
        }

        // ratios
        RecyclerView ratiosList = view.findViewById(R.id.ratios_list);
        ratiosList.setAdapter(ratioAdapter);
        ratiosList.setHasFixedSize(true);
        // throws if the fragment is not attached
        requireContext();
        ratiosList.setLayoutManager(new ScrollLockLayoutManager(this));
        ratiosList.addItemDecoration(new SpacingDecoration(this, 2));

        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) ratiosList.getItemAnimator();
        if (simpleItemAnimator != null) {
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        // size the list to the measured height of a single ratio item
        View ratioItem = LayoutInflater.from(requireContext()).inflate(R.layout.ratio_item, ratiosList, false);
        ImageView ratioImg = ratioItem.findViewById(R.id.preview);
        ConstraintLayout.LayoutParams imgLayoutParams = (ConstraintLayout.LayoutParams) ratioImg.getLayoutParams();
        // The preview is 53 dp wide with zero height, so the dimension ratio decides its height.
        imgLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, requireContext().getResources().getDisplayMetrics());
        imgLayoutParams.height = 0;
        // The ratio "0.5625" is read as width over height, so the height becomes about 53 / 0.5625
        // ≈ 94 dp before the item is measured.
        imgLayoutParams.dimensionRatio = String.valueOf(9f / 16f);
        ratioItem.measure(0, 0);
        ConstraintLayout.LayoutParams recyclerLayoutParams = (ConstraintLayout.LayoutParams) ratiosList.getLayoutParams();
        recyclerLayoutParams.height = ratioItem.getMeasuredHeight();
        ratiosList.setLayoutParams(recyclerLayoutParams);


        cropImageView.setOnTouchListener(new CropTouchListener(1, this));


        if (sourceUri != null) {
            // uCrop writes its working output to temp_dst.jpg in the app's files directory.
            destUri = Uri.fromFile(
                    new File(requireContext().getFilesDir(), "temp_dst.jpg"));
            showLoading();

            try {
                // If loading throws, the failure snackbar is shown and the screen navigates back.
                cropImageView.setImageUri(sourceUri, destUri);
            } catch (Exception e) {
                Logger2.error(new Object[0]);
                showLoadFailure();
            }


            cropImageView.setTransformImageListener(new CropImageListener(this));
        }


        pickImageLauncher = registerForActivityResult(new PickImageContract(), new CropResultCallback(this, 1));

        // Posted, so CropTask code 0 runs later on the UI thread, after this method has finished
        // setting up the views.
        cropView.post(new CropTask(this, 0));

        // Without a source, saving and the mode options are disabled, the replace link is hidden
        // and the import card is shown.
        hasSource = (sourceUri != null);
        saveText.setEnabled(hasSource);
        replacePhotoView.setVisibility(hasSource ? View.VISIBLE : View.INVISIBLE);
        noneOption.setEnabled(hasSource);
        blurOption.setEnabled(hasSource);
        whiteOption.setEnabled(hasSource);
        View importCard = view.findViewById(R.id.import_card);
        importCard.setVisibility(hasSource ? View.GONE : View.VISIBLE);
        if (!hasSource) {
            // Giving the overlay a click listener makes it clickable, so taps do not reach the
            // empty crop view below.
            view.findViewById(R.id.crop_view_overlay).setOnClickListener(new NoOpClickListener(0));
        }
        Button importBtn = importCard.findViewById(R.id.import_btn);
        importBtn.setOnClickListener(new CropButtonClickListener(this, 0));
        titleView.setVisibility(hasSource ? View.VISIBLE : View.GONE);
    }
}
