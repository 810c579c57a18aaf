package app.promo;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenex.bebase.fragments.MoreAppsFragment;

import app.crop.CropFragment;

/**
 * Adds horizontal insets around list items, with the host type and sizes chosen by mode. Mode 0
 * pads the two ends of an AfterPurchaseDialog's app list by 12 dp. Mode 1 gives a MoreAppsFragment
 * list 32 dp before the first item and 8 dp around the rest. Any other mode spaces a CropFragment
 * list so that both ends and each gap are 10 dp.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public final Fragment host;

    public SpacingDecoration(Fragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (this.mode) {
            case 0:
                AfterPurchaseDialog dlg = (AfterPurchaseDialog) this.host;
                // One dp in pixels is used as a scale; for example, at density 3 the 12 dp end
                // inset is 36 px.
                float scaleWidth = (float) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                        dlg.getResources().getDisplayMetrics());
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // A missing holder gives -1, which matches neither end and so gets no inset.
                int position = holder != null ?
                        holder.getPosition() : -1;
                if (position == 0) {
                    outRect.set((int) (scaleWidth * 12), 0, (int) (scaleWidth * 0), 0);
                }
                else if (position == dlg.apps.size() - 1) {
                    outRect.set(0, 0, (int) (scaleWidth * 12), 0);
                }
                else {
                    outRect.set(0, 0, 0, 0);
                }
                break;

            case 1:
                MoreAppsFragment fragment1 = (MoreAppsFragment) this.host;
                float scaleWidth1 = (float) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                        fragment1.getResources().getDisplayMetrics());

                RecyclerView.ViewHolder holder1 = parent.getChildViewHolder(view);
                int position1 = holder1 != null ?
                        holder1.getPosition() : -1;
                if (position1 == 0) {
                    outRect.set((int) (scaleWidth1 * 32), 0, (int) (scaleWidth1 * 8), 0);
                }
                else {
                    outRect.set((int) (scaleWidth1 * 8), 0, (int) (scaleWidth1 * 8), 0);
                }
                break;

            default:
                CropFragment fragment2 = (CropFragment) this.host;
                // For example, at density 2 the spacing is 20 px. The first item gets 20 px on
                // both sides and every other item 20 px on its right, so the start, each gap and
                // the end are all 20 px.
                int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        fragment2.requireContext().getResources().getDisplayMetrics());

                RecyclerView.ViewHolder holder2 = parent.getChildViewHolder(view);
                int position2 = holder2 != null ?
                        holder2.getPosition() : -1;
                if (position2 == 0) {
                    outRect.set(spacing, 0, spacing, 0);
                }
                else {
                    outRect.set(0, 0, spacing, 0);
                }
                break;
        }
    }
}
