/*
 * Shows the more-apps screen: onCreate loads the app list from AppIconCache and moves this
 * application's own entry to the front, and onViewCreated later reads that list for the header
 * name and icon. onViewCreated also shows either the membership card with an expiry date or the
 * subscribe card, depending on BillingProxy.hasAccess. It then installs a BillingCallback on the
 * shared BillingProxy instance, wires the upgrade button and posts a DeferredTask carrying both
 * recycler views. The listener is put in place in onViewCreated and detached again in onStop.
 */
package com.quarenex.bebase.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.BillingCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.PurchaseClickListener;
import app.billing.BillingProxy;
import crash.CrashReporter;
import app.moreapps.AppIconCache;
import app.promo.ActionClickListener;
import app.promo.DeferredTask;
import app.tasks.FirebaseRunnable;

import com.quarenex.bebase.App;
import com.quarenex.crop.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MoreAppsFragment extends Fragment {
    /**
     * Filled in onCreate and read in onViewCreated, so the lifecycle order keeps it non-null by
     * the time the view is built.
     */
    public List<App> apps;
    public TextView subscriptionText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_apps, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView closeBtn = view.findViewById(R.id.close);
        closeBtn.setOnClickListener(new ActionClickListener(2, this));
        subscriptionText = view.findViewById(R.id.subscriptionText);

        boolean isPurchased = BillingProxy.hasAccess(requireContext());
        if (isPurchased) {
            view.findViewById(R.id.membership_card).setVisibility(View.VISIBLE);
            view.findViewById(R.id.subscribe_card).setVisibility(View.GONE);

            TextView memberShipExpire = view.findViewById(R.id.membership_expire_label);
            // Built with the default locale, giving day number, full month name and four-digit
            // year.
            DateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy");
            Date expireDate = getExpireDate();

            // With neither preference set, getExpireDate returns null and the label keeps its
            // layout text.
            if (expireDate != null) {
                String formattedExpireDate = dateFormat.format(expireDate);
                memberShipExpire.setText(formattedExpireDate);
            }
        } else {
            view.findViewById(R.id.membership_card).setVisibility(View.GONE);
            view.findViewById(R.id.subscribe_card).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.apps_grid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView bannerRecyclerView = view.findViewById(R.id.banners);
        bannerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // When BillingProxy.instance is null the method returns right away, so no listener is set,
        // the price and upgrade button are not wired, the deferred task is not posted and the app
        // header stays as laid out.
        BillingCallback flowListener = new BillingCallback(this, null, 28);
        BillingProxy billingProxy = BillingProxy.instance;
        if (billingProxy == null) {
            return;
        }
        billingProxy.listener = flowListener;

        if (billingProxy != null) {
            String priceDescription = billingProxy.getPriceDescription(requireContext());
            // The price description is read here and handed to a FirebaseRunnable with code 5,
            // queued on the UI thread.
            requireActivity().runOnUiThread(new FirebaseRunnable(this, 5, priceDescription));
        }

        Button button = view.findViewById(R.id.upgrade2_btn);
        button.setOnClickListener(new PurchaseClickListener(this, 2, billingProxy));

        recyclerView.setHasFixedSize(true);
        // View.post queues the task on the UI thread to run after the view is attached, passing
        // both lists and the root view.
        recyclerView.post(new DeferredTask(this, recyclerView, bannerRecyclerView, view, 0));

        // With no apps, the app name and icon keep their layout content.
        if (apps.isEmpty()) {
            return;
        }
        TextView app_name_text_view = view.findViewById(R.id.app_name_text_view);
        // After onCreate, entry 0 is this app whenever it appears in the list.
        app_name_text_view.setText(apps.get(0).getName());

        ImageView app_icon = view.findViewById(R.id.app_icon);
        // A resource flag picks the downloaded icon file for entry 0 or the bundled replacement
        // drawable.
        boolean useDownloadedBitmap = getResources().getBoolean(R.bool.use_download_app_icon);
        if (useDownloadedBitmap) {
            File downloadedIcon = AppIconCache.getIconFile(requireContext(), apps.get(0));
            // decodeFile returns null for a missing or undecodable file, and setImageBitmap(null)
            // then leaves the icon empty.
            Bitmap appIcon = BitmapFactory.decodeFile(downloadedIcon.getPath());
            app_icon.setImageBitmap(appIcon);
        } else {
            int iconDrawable = R.drawable.app_icon_replacement;
            app_icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconDrawable, null));
        }
    }
    /**
     * Passed as the SharedPreferences mode, where 0 is MODE_PRIVATE.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Returns the saved expiry as a Date, using epoch milliseconds where 0 means unset.
     * "ExpireDate" is read first and "BundleExpireDate" only when that is 0, so with both at 0 the
     * result is null. The fragment must be attached, because the context is dereferenced.
     */
    public Date getExpireDate() {
        Context context = getContext();
        SharedPreferences prefs = context.getSharedPreferences("Billing", DEFAULT_VALUE);
        long savedExpireDate = prefs.getLong("ExpireDate", 0L);
        Date expireDate = savedExpireDate == 0L ? null : new Date(savedExpireDate);

        if (expireDate == null) {
            Context bundleContext = getContext();
            SharedPreferences prefs2 = bundleContext.getSharedPreferences("Billing", DEFAULT_VALUE);
            long savedExpireDate2 = prefs2.getLong("BundleExpireDate", 0L);
            expireDate = savedExpireDate2 == 0L ? null : new Date(savedExpireDate2);
        }
        return expireDate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an empty list, the event is logged and the reordering below is skipped, which
        // leaves the list empty for onViewCreated.
        apps = AppIconCache.loadApps(requireContext());
        if (apps.isEmpty()) {
            CrashReporter.getInstance().log("MORE_APPS_DATA_IS_EMPTY");
            return;
        }

        int index = 0;
        boolean found = false;
        String packageName = requireContext().getApplicationContext().getPackageName();

        // Linear search that stops at the first entry whose package name equals this application's
        // package.
        while (index < apps.size()) {
            String appPackageName = apps.get(index).getPackageName();
            if (appPackageName.equals(packageName)) {
                found = true;
                break;
            }
            index++;
        }

        // Moving, not swapping, keeps the others in order: with [A, B, Own, C], index 2 is removed
        // and reinserted, giving [Own, A, B, C].
        if (found) {
            // Move this app to the front of the list
            App ownApp = apps.remove(index);
            apps.add(0, ownApp);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Detaches whatever listener the shared instance holds when this fragment stops.
        BillingProxy billingProxy = BillingProxy.instance;
        if (billingProxy != null) {
            billingProxy.listener = null;
        }
    }
}
