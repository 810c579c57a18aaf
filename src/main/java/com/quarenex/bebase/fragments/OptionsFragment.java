/*
 * Builds the options screen. onCreate logs the screen event, and onViewCreated chooses a banner
 * card by purchase state and sets its top text from the remaining trial days. It then adds four
 * option rows through addOptionRow and shows the app version in the bottom section. addOptionRow
 * relies on optionRows and the optionCount counter, both reset in onViewCreated before the first
 * row, so each row's background follows the order rows are added. The banner becomes clickable and
 * visible only when AppIconCache has apps and a BillingProxy instance exists, the same test that
 * gates openMoreAppsIfSubscribed.
 */
package com.quarenex.bebase.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import analytics.Analytics;
import app.billing.BillingProxy;
import app.moreapps.AppIconCache;
import app.navigation.FragmentNavigator;
import app.promo.OptionsClickListener;
import app.tasks.FirebaseRunnable;

import com.quarenex.crop.R;

public class OptionsFragment extends Fragment {
    /**
     * Number of rows added since the last reset in onViewCreated, and it picks each row's
     * background.
     */
    public int optionCount;
    /**
     * Container for the rows; it must be assigned before addOptionRow is called.
     */
    public LinearLayout optionRows;

    public OptionsFragment() {
        this.optionCount = 0;
    }
    /**
     * Trial-day value that, like any negative count, switches the banner text to the upgrade
     * prompt.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Opens MoreAppsFragment through FragmentNavigator and logs the event only when cached apps
     * exist and BillingProxy.instance is non-null; otherwise it does nothing.
     */
    public void openMoreAppsIfSubscribed() {
        boolean hasApps = AppIconCache.hasApps(requireContext());
        if (hasApps && BillingProxy.instance != null) {
            Analytics.logEvent("OPTIONS_MORE_APPS", null);
            FragmentNavigator.open(getParentFragmentManager(), MoreAppsFragment.class);
        }
    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_options, container, false);
        }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("SHOW_OPTIONS_SCREEN", null);
    }

    @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            boolean isPurchased = BillingProxy.hasAccess(requireContext());
            // Purchased users get profile_banner_btn and others get more_apps_btn; the cast
            // requires that view to be a CardView in the layout.
            View bannerButton = (CardView) view.findViewById(isPurchased ? R.id.profile_banner_btn : R.id.more_apps_btn);
            if (!isPurchased) {

                TextView topText = bannerButton.findViewById(R.id.top_text);

                // The cast drops any fraction, so every value between -1 and 1 becomes 0 and shows
                // upgrade_now; a value of 2 shows view_your_profile.
                int remainingTrialDays = (int) BillingProxy.getRemainingTrialDays(requireContext());
                topText.setText(getString(remainingTrialDays < 0 || remainingTrialDays == DEFAULT_VALUE ? R.string.upgrade_now : R.string.view_your_profile));
            }
            view.requestLayout();
            ImageView closeButton = view.findViewById(R.id.close);
            closeButton.setOnClickListener(new OptionsClickListener(this, 0));
            // The reset makes a recreated view start again from options_bg1 instead of continuing
            // the old count.
            this.optionCount = 0;
            this.optionRows = view.findViewById(R.id.option_rows);
            // The four rows get counts 0 to 3, so they use options_bg1, options_bg2, options_bg3
            // and options_bg4 in that order.
            addOptionRow(getString(R.string.contact_us), R.drawable.contact,   new OptionsClickListener(this, 3));
            addOptionRow(getString(R.string.privacy_policy), R.drawable.privacy, new OptionsClickListener(this, 4));

            addOptionRow(getString(R.string.terms_of_use), R.drawable.terms_of_use, new OptionsClickListener(this, 5));
            addOptionRow(getString(R.string.credits), R.drawable.libraries, new OptionsClickListener(this, 6));

            View child = view.findViewById(R.id.bottom_section);
            child.setOnClickListener(new OptionsClickListener(this, 1));
            TextView bottomText = child.findViewById(R.id.top_text);
            String appVersionText = getString(R.string.app_version);
            Object[] appVersionArgs = new Object[1];
            Context context = requireContext();
            String packageName = context.getPackageName();
            // If the package lookup fails, the version stays empty and the app_version text is
            // still formatted with it.
            String appVersionName = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                appVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            appVersionArgs[0] = appVersionName;
            bottomText.setText(String.format(appVersionText, appVersionArgs));
            // Posted to the bottom section's queue, so the FirebaseRunnable with code 7 runs after
            // that view is attached, receiving the root view.
            child.post(new FirebaseRunnable(child, 7, view));
            // When the test fails, the banner keeps the visibility and click handling set in the
            // layout.
            if (AppIconCache.hasApps(requireContext()) && BillingProxy.instance != null) {
                bannerButton.setOnClickListener(new OptionsClickListener(this, 2));
                bannerButton.setVisibility(View.VISIBLE);
            }
        }
  /**
   * Inflates the row without attaching it, so the LayoutParams built below take effect on addView.
   * The background cycles by optionCount % 5: for example, count 6 gives 1, which selects
   * options_bg2, and count 4 gives white_bg. Side margins and the top spacing come from dimension
   * resources.
   */
  public void addOptionRow(String text, int iconRes, OptionsClickListener onClickListener) {
        LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.options_item, this.optionRows, false);
        ImageView icon = row.findViewById(R.id.icon);
        icon.setImageResource(iconRes);
        TextView textView = row.findViewById(R.id.name);
        textView.setText(text);
        row.setOnClickListener(onClickListener);
        int i = this.optionCount;
        int index = i % 5;
        int bgRes = index == 1 ? R.drawable.options_bg2 : index == 2 ? R.drawable.options_bg3
                : index == 3 ? R.drawable.options_bg4 : index == 4 ? R.drawable.white_bg : R.drawable.options_bg1;
        Resources resources = row.getResources();
        row.setBackground(ResourcesCompat.getDrawable(resources, bgRes, null));
        this.optionCount = i + 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.page_horizontal_margin);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.space_between_options);
        this.optionRows.addView(row, params);

    }

}
