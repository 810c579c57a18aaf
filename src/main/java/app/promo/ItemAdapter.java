package app.promo;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.moreapps.AppIconCache;
import app.crop.AspectRatio;
import app.crop.CropFragment;
import app.crop.RatioViewHolder;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenex.bebase.App;
import com.quarenex.crop.R;

import java.util.Locale;

/**
 * Backs two lists, chosen by mode. Mode 0 shows icons for the apps of an AfterPurchaseDialog. Any
 * other mode, including the default of 1 from the single-argument constructor, shows the
 * aspect-ratio choices of a CropFragment with a label, an icon, a preview shaped to the ratio and
 * a selection frame. Every method casts fragment according to mode, so the two must match.
 * formatRatio is also used by ActionClickListener type 8 for its log and title.
 */
public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Value 0 requires fragment to be an AfterPurchaseDialog; any other value requires a
     * CropFragment.
     */
    public int mode;
    public final Fragment fragment;

    public ItemAdapter(CropFragment fragment) {
        this(fragment, 1);
    }

    public ItemAdapter(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                Fragment fragment1 = this.fragment;
                ImageView image = new ImageView(((AfterPurchaseDialog) fragment1).getContext());
                // Each icon is a square whose side is the list's current height. For example, a
                // 100 px list gives 100x100 icons with 10 px margins on the left and right, since
                // 100 * 0.1 is truncated to an int. A list that has not been laid out yet has
                // height 0, which gives 0-sized icons.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        parent.getHeight(),
                        parent.getHeight());
                int margin = (int) (parent.getHeight() * 0.1);
                params.setMargins(margin, 0, margin, 0);
                image.setLayoutParams(params);
                ThumbnailHolder thumbnailHolder = new ThumbnailHolder(image);
                // The holder's constructor stores only the item view, so the thumbnail field is
                // set here.
                thumbnailHolder.thumbnail = image;
                return thumbnailHolder;

            default:
                CropFragment fragment2 = (CropFragment) this.fragment;
                LayoutInflater inflater = LayoutInflater.from(fragment2.requireContext());
                View item = inflater.inflate(R.layout.ratio_item, parent, false);
                RatioViewHolder holder = new RatioViewHolder(this, item);
                return holder;
        }
    }

    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0:
                Fragment fragment0 = this.fragment;
                return ((AfterPurchaseDialog) fragment0).apps.size();

            default:
                Fragment fragment1 = this.fragment;
                return ((CropFragment) fragment1).ratioItems.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
                // Load icon
                App app = (App) ((AfterPurchaseDialog) this.fragment).apps.get(position);
                // The icon is decoded from its cached file on every bind. BitmapFactory.decodeFile
                // returns null when the file cannot be decoded, and the image is then left empty.
                Bitmap icon = BitmapFactory.decodeFile(AppIconCache.getIconFile(((AfterPurchaseDialog) this.fragment).requireContext(), app).getPath());
                thumbnailHolder.thumbnail.setImageBitmap(icon);
                break;
            default:
                RatioViewHolder ratioHolder = (RatioViewHolder) holder;

                AspectRatio item = ((CropFragment) this.fragment).ratioItems.get(position);

                String title = formatRatio(item.x, item.y);

                ratioHolder.text.setText(title);

                ratioHolder.social.setImageResource(item.iconRes);
                // The icon is tinted white when a source image is loaded, and dark gray otherwise.
                ratioHolder.social.setImageTintList(ColorStateList.valueOf(((CropFragment) this.fragment).hasSource ?
                    Color.WHITE : ((CropFragment) this.fragment).getResources().getColor(R.color.dark_gray, null)));

                ImageView image = ratioHolder.preview;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();

                // 53 dp is converted to pixels; for example, at density 2.0 it becomes 106 px.
                int width = (int)android.util.TypedValue.applyDimension(
                        android.util.TypedValue.COMPLEX_UNIT_DIP, 53,
                        ((CropFragment) this.fragment).requireContext().getResources().getDisplayMetrics());

                // For portrait ratios the width is fixed and the height is 0, so ConstraintLayout
                // derives the height from dimensionRatio. Square and landscape ratios fix the
                // height instead. For example, 9:16 gives 53 dp wide and about 94 dp tall, and
                // 16:9 gives 53 dp tall and about 94 dp wide.
                if (item.x < item.y) {
                    params.width = width;
                    params.height = 0;
                }
                else {
                    params.height = width;
                    params.width = 0;
                }

                // The ratio is given as a decimal width over height, for example "0.5625" for
                // 9:16.
                String ratio = String.valueOf((float)item.x / (float)item.y);
                params.dimensionRatio = ratio;
                image.setLayoutParams(params);

                // Every row previews the same foreground bitmap, shaped by its own ratio, or a
                // dark gray fill when there is none.
                if (((CropFragment) this.fragment).foregroundBitmap != null) {
                    image.setImageBitmap(((CropFragment) this.fragment).foregroundBitmap);
                }
                else {
                    image.setImageResource(R.color.dark_gray);
                }

                // The frame shows only on the row at ratioIndex, and only when a source image is
                // loaded. ActionClickListener type 8 notifies the old and new rows, so both are
                // bound again after a change.
                int frame_visibility = position == ((CropFragment) this.fragment).ratioIndex &&
                        ((CropFragment) this.fragment).hasSource ?
                            View.VISIBLE : View.GONE;
                ratioHolder.frame.setVisibility(frame_visibility);
                break;
        }
    }

    public static String formatRatio(int x, int y) {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale; for example, (16, 9) gives
        // "16:9".
        return String.format(Locale.ENGLISH, "%d:%d", x, y);
    }
}
