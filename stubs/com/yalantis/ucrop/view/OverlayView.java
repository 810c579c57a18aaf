// Stand-in for uCrop's OverlayView (com.yalantis:ucrop), which is not served here.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Dims everything outside the crop rectangle and draws its frame and, if asked, a 3x3 grid. */
public class OverlayView extends View {
    final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dimmedColor = 0x8C000000;
    private boolean showCropGrid = true;

    public OverlayView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
    }

    void setCropRect(RectF rect) {
        cropRect.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipOutRect(cropRect);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                // Grid lines are drawn with framePaint, so setCropFrameColor also recolours the
                // grid in this stub, unlike uCrop, which keeps a separate grid paint set by
                // setCropGridColor.
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, framePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, framePaint);
            }
        }
        canvas.drawRect(cropRect, framePaint);
    }
}
