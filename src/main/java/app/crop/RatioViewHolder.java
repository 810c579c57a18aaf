/*
 * Holds the views of one RecyclerView row (preview image, text label, social icon and frame) and
 * keeps the ItemAdapter as callback. Clicks anywhere on the row go to an ActionClickListener built
 * with code 8 and this holder.
 */
package app.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenex.crop.R;

import app.promo.ActionClickListener;
import app.promo.ItemAdapter;

public final class RatioViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final View frame;
    public final ItemAdapter callback;
    public final ImageView preview;
    public final TextView text;
    public final ImageView social;

    public RatioViewHolder(ItemAdapter itemAdapter, View buttonRoot) {
        super(buttonRoot);
        callback = itemAdapter;
        preview = (ImageView) buttonRoot.findViewById(R.id.preview);
        text = (TextView) buttonRoot.findViewById(R.id.text);
        social = (ImageView) buttonRoot.findViewById(R.id.social);
        // findViewById returns null when the row layout lacks that id, so each of these fields can
        // be null.
        frame = buttonRoot.findViewById(R.id.frame);
        buttonRoot.setOnClickListener(new ActionClickListener(8, this));
    }
}
