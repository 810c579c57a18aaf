/*
 * Supplies the views of the more-apps screen from the fragment's apps list, laid out according to
 * kind. Kind 0 shows one banner per app, sized from the parent width and held in AppItemHolder.
 * Otherwise there is a header at position 0, one AppViewHolder row per app at positions 1 to size,
 * and a footer at size plus 1. Item count, view type and binding all rely on this offset of one,
 * as do AppClickListener and AppDividerDecoration when mapping positions back to apps.
 */
package app.promo;

import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenex.bebase.App;
import com.quarenex.bebase.fragments.MoreAppsFragment;
import com.quarenex.crop.R;

import app.billing.BillingProxy;
import app.moreapps.AppIconCache;
import logging.Logger2;

public final class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 shows the banners, any other value the app list with a header and a footer
    public final int kind;
    public final MoreAppsFragment fragment;

    public MoreAppsAdapter(MoreAppsFragment moreAppsFragment, int kind) {
        this.kind = kind;
        this.fragment = moreAppsFragment;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind){
            case 0:
                return this.fragment.apps.size();
            default:
                // Two extra rows for header and footer, so an empty apps list still yields 2 rows.
                return this.fragment.apps.size() + 2;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType = 0;
        switch (this.kind){
            case 1:
                if (position != 0) {
                    viewType = 1;
                    if (position == this.fragment.apps.size() + 1) {
                        viewType = 2;
                    }
                }
                return viewType;
            default:
                return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.kind){
            case 0:
                AppItemHolder appItemHolder = (AppItemHolder) viewHolder;
                App app = this.fragment.apps.get(position);
                try {
                    ((ImageView) appItemHolder.view.findViewById(R.id.upgrade_banner_img)).setImageBitmap(BitmapFactory.decodeFile(AppIconCache.getBannerIconFile(appItemHolder.owner.fragment.requireContext(), app).getPath()));
                    return;
                } catch (Exception e) {
                    Object[] args = new Object[0];
                    Logger2.log(args);
                    return;
                }
            default:
                AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
                // Positions outside 1 to size are the header or the footer. The header needs no
                // binding and returns at once.
                if (position <= 0 || position > this.fragment.apps.size()) {
                    if (position > this.fragment.apps.size()) {
                        View view = appViewHolder.itemView;
                        TextView textView = (TextView) view.findViewById(R.id.appItemFooterTitle);
                        SpannableString spannableString = new SpannableString(textView.getText());
                        // Underlines the whole footer text.
                        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(spannableString);
                        // The footer holder was created without a listener, so its tap handler is
                        // attached here; kind 1 opens the developer page.
                        view.setOnClickListener(new AppClickListener(appViewHolder, 1));
                        return;
                    }
                    return;
                }
                // Minus one skips the header; position 1 binds apps index 0.
                App listedApp = this.fragment.apps.get(position - 1);
                MoreAppsAdapter adapter = appViewHolder.adapter;
                View itemView = appViewHolder.view;
                if (listedApp != null) {
                    try {
                        TextView nameView = (TextView) itemView.findViewById(R.id.list_app_name);
                        TextView descriptionView = (TextView) itemView.findViewById(R.id.list_app_desc);
                        ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
                        TextView buttonView = (TextView) itemView.findViewById(R.id.download_button);
                        nameView.setText(listedApp.getName());
                        Fragment fragment = adapter.fragment;
                        iconView.setImageBitmap(BitmapFactory.decodeFile(AppIconCache.getIconFile(fragment.requireContext(), listedApp).getPath()));
                        descriptionView.setText(listedApp.getSubtitle());
                        String packageName = listedApp.getPackageName();
                        SpannableString buttonText = new SpannableString("Open");
                        // The button reads "Open" for other apps. For the host app it reads
                        // "Upgrade", or is empty when a valid receipt or bundle access exists.
                        if (packageName.equals(fragment.getContext().getPackageName())) {
                            if (BillingProxy.hasValidReceipt(fragment.getContext().getSharedPreferences("Billing", 0)) || BillingProxy.hasBundleAccess(fragment.getContext())) {
                                buttonText = new SpannableString("");
                            } else {
                                buttonText = new SpannableString("Upgrade");
                            }
                        }
                        buttonText.setSpan(new UnderlineSpan(), 0, buttonText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        buttonView.setText(buttonText);
                    } catch (Exception unused) {
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch(this.kind){
            case 0:
                View inflate = LayoutInflater.from(this.fragment.requireContext()).inflate(R.layout.upgrade_button, viewGroup, false);
                // The number of pixels in one dp.
                float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, this.fragment.getResources().getDisplayMetrics());
                // The banner width is the parent width less 62 dp, and the height is 0.49 of that
                // width. For example, a 1080 px parent at density 3 gives 894 px wide and 438 px
                // high.
                int width = viewGroup.getWidth() - ((int) (62.0f * applyDimension));
                inflate.setLayoutParams(new RecyclerView.LayoutParams(width, (int) (((double) width) * 0.49d)));
                return new AppItemHolder(this, inflate);
            default:
                MoreAppsFragment moreAppsFragment = this.fragment;
                AppViewHolder holder = null;
                // Header and footer holders pass true so that AppViewHolder attaches no app-click
                // listener to them.
                if (viewType == 1) {
                    holder = new AppViewHolder(this, LayoutInflater.from(moreAppsFragment.requireContext()).inflate(R.layout.app_item, viewGroup, false), false);
                } else if (viewType == 2) {
                    holder = new AppViewHolder(this, LayoutInflater.from(moreAppsFragment.requireContext()).inflate(R.layout.app_item_footer, viewGroup, false), true);
                } else {
                    holder = new AppViewHolder(this, LayoutInflater.from(moreAppsFragment.requireContext()).inflate(R.layout.app_item_header, viewGroup, false), true);
                }
                return holder;
        }

    }
}
