/*
 * Draws a 1 dp grey line under the app rows of the more-apps list, inset from both sides.
 */
package app.promo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenex.bebase.fragments.MoreAppsFragment;

public final class AppDividerDecoration extends RecyclerView.ItemDecoration {
    public final MoreAppsFragment fragment;
    public final Paint paint;
    public final int margin;

    public AppDividerDecoration(MoreAppsFragment fragment) {
        this.fragment = fragment;

        paint = new Paint();
        paint.setColor(0xffcacaca);
        float strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, fragment.getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
        // The stroke width is one dp in pixels, so the margin is 24 dp. At density 2 this gives a
        // 2 px line and a 48 px inset.
        margin = (int) (24 * strokeWidth);
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i <= childCount; i++) {
            final View child = parent.getChildAt(i);
            // the loop runs one index past the last child, where there is no view
            final RecyclerView.ViewHolder holder = child != null ? parent.getChildViewHolder(child) : null;
            final int position = holder != null ? holder.getBindingAdapterPosition() : -1;
            // Only positions 1 to size minus 1 get a line. This skips the header at 0, the last
            // app row (so no line sits above the footer), the footer, and holders with no bound
            // position (-1).
            if (position >= 1 && position < fragment.apps.size()) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line is placed at the child's bottom edge plus its bottom margin.
                final int top = child.getBottom() + params.bottomMargin;
                c.drawLine(margin, top, parent.getWidth() - margin, top, paint);
            }
        }
    }
}
