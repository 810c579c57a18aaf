package app.promo;

import android.view.View;
import android.widget.ImageView;

import app.recycler.RecyclerItemHolder;

/**
 * Holder for one icon in the after-purchase list. ItemAdapter sets thumbnail right after
 * construction.
 */
public final class ThumbnailHolder extends RecyclerItemHolder {
    public ImageView thumbnail;

    public ThumbnailHolder(View itemView) {
        super(itemView);
    }
}
