package app.promo;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for ItemAdapter mode 0; the adapter sets thumbnail after construction.
 */
public final class ThumbnailHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;

    public ThumbnailHolder(View itemView) {
        super(itemView);
    }
}
