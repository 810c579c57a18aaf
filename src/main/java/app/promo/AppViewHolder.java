/*
 * Wraps one row view of the more-apps list and keeps its adapter. Only app rows get the kind 0
 * click listener at construction; header and footer rows get none here.
 */
package app.promo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final MoreAppsAdapter adapter;
    public final View view;

    public AppViewHolder(MoreAppsAdapter moreAppsAdapter, View view, boolean isHeaderOrFooter) {
        super(view);
        this.adapter = moreAppsAdapter;
        this.view = view;
        if (!isHeaderOrFooter) {
            view.setOnClickListener(new AppClickListener(this, 0));
        }
    }
}
