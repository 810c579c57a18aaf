package app.promo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one row of the more-apps list; its whole item view opens the tapped app's store page
 * through ActionClickListener type 3, which reads owner.
 */
public final class AppItemHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final MoreAppsAdapter owner;

    public AppItemHolder(MoreAppsAdapter owner, View item) {
        super(item);
        this.owner = owner;
        this.view = item;
        this.view.setOnClickListener(new ActionClickListener(3, this));
    }
}
