/*
 * Tests the options screen and the screens reached from it, starting each test on the crop screen
 * and tapping the hamburger. setUp clears the static billing, callback and click-timing state. It
 * stores a receipt and an expiry in the Billing preferences so the user has access, and writes the
 * two-app list that the more-apps screen and its banner read. Launching, idling, fragment lookup
 * and log reading are shared helpers from WelcomeFlowTest. Each click is checked through the next
 * started intent, the fragment shown, or a view's visibility and text.
 */
package com.quarenex.bebase;

import static com.quarenex.bebase.WelcomeFlowTest.idle;
import static com.quarenex.bebase.WelcomeFlowTest.launch;
import static com.quarenex.bebase.WelcomeFlowTest.logText;
import static com.quarenex.bebase.WelcomeFlowTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingProxy;
import app.billing.CallbackRegistry;
import app.crop.CropFragment;
import app.navigation.FragmentNavigator;
import app.promo.CreditsFragment;

import com.quarenex.bebase.fragments.MoreAppsFragment;
import com.quarenex.bebase.fragments.OptionsFragment;
import com.quarenex.crop.CropMainActivity;
import com.quarenex.crop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** Options, credits and more apps, reached from the crop screen's hamburger by a user with access. */
@RunWith(RobolectricTestRunner.class)
public class OptionsScreensTest {
    /**
     * The second entry carries this app's own package, so the more-apps grid can show it
     * differently from the other app.
     */
    static final String APPS = "[{\"name\":\"Other\",\"package_name\":\"com.other.app\",\"subtitle\":\"More\",\"image\":\"i\",\"banner\":\"b\"},"
            + "{\"name\":\"Crop\",\"package_name\":\"com.quarenex.crop\",\"subtitle\":\"Crop\",\"image\":\"i\",\"banner\":\"b\"}]";
    /**
     * The store link expected for the other app, with a URL-encoded referrer naming this app as
     * source, medium and campaign.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.other.app"
            + "&referrer=utm_source%3Dcrop%26utm_medium%3Dcrop%26utm_campaign%3Dfrom_crop";
    private CropMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Static fields keep their values from one test to the next in the same process, so they
        // are reset here. Setting lastClickTime to 0 keeps a test's first click from being taken
        // as a quick repeat of an earlier one.
        BillingProxy.instance = null;
        CallbackRegistry.resumeCallbacks.clear();
        FragmentNavigator.lastClickTime = 0;
        Context context = RuntimeEnvironment.getApplication();
        // A stored receipt and expiry give the user access, so launch opens the crop screen rather
        // than the welcome screen that WelcomeFlowTest sees without them.
        context.getSharedPreferences("Billing", 0).edit().putString("Receipt", "r")
                .putLong("ExpireDate", 1893499200000L).commit();
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "be-apps.json"))) {
            out.write(APPS);
        }
    }

    /**
     * Launches, checks that the crop screen is shown, taps the hamburger and waits for the options
     * screen. It returns the controller so a test can recreate the activity.
     */
    private ActivityController<CropMainActivity> openOptions() {
        ActivityController<CropMainActivity> controller = launch(null);
        activity = controller.get();
        assertTrue(shown(activity) instanceof CropFragment);
        activity.findViewById(R.id.hamburger).performClick();
        idle();
        assertTrue(shown(activity) instanceof OptionsFragment);
        return controller;
    }

    /**
     * Rows are the children of option_rows in order. As used below: 0 contact us, 1 privacy
     * policy, 2 terms of use, 3 credits.
     */
    private View optionRow(int index) {
        return ((ViewGroup) activity.findViewById(R.id.option_rows)).getChildAt(index);
    }

    /**
     * Takes the newest started intent off the shadow's queue, so each call consumes one intent.
     */
    private String nextUrl() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void contactUsWritesTheBracketedBody() {
        openOptions();
        optionRow(0).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.support_from), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body must be exactly four space-separated words inside square brackets.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("\\[\\S+ \\S+ \\S+ \\S+]"));
        assertTrue(logText("FirebaseAnalytics").contains("OPTIONS_CONTACT_US"));
    }

    @Test
    public void contactUsWithoutMailAppShowsTheError() {
        openOptions();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        optionRow(0).performClick();
        assertEquals(activity.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsOpenLinksShowVersionAndClose() {
        openOptions();
        optionRow(1).performClick();
        assertEquals("https://vendor.example/privacy-policy.html", nextUrl());
        optionRow(2).performClick();
        assertEquals("https://vendor.example/terms-of-use.html", nextUrl());
        // top_text is looked up inside bottom_section, so the search is limited to the footer.
        TextView footer = activity.findViewById(R.id.bottom_section).findViewById(R.id.top_text);
        assertEquals("Version 1.0", footer.getText().toString());

        activity.findViewById(R.id.close).performClick();
        idle();
        assertTrue(shown(activity) instanceof CropFragment);
    }

    @Test
    public void creditsListLinksAndCloses() {
        openOptions();
        optionRow(3).performClick();
        idle();
        assertTrue(shown(activity) instanceof CreditsFragment);
        ListView list = activity.findViewById(R.id.credits_list);
        String[] names = activity.getResources().getStringArray(R.array.credits_names);
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(names[0], first.getText().toString());
        // Exactly one underline span lies within the first name.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, names[0].length(), UnderlineSpan.class).length);
        first.performClick();
        assertEquals(activity.getResources().getStringArray(R.array.credits_urls)[0], nextUrl());

        activity.findViewById(R.id.close).performClick();
        idle();
        assertTrue(shown(activity) instanceof OptionsFragment);
    }

    @Test
    public void bannerIsHiddenWithoutCachedApps() {
        // Deleting the list before launch leaves no cached apps, so the banner must be hidden.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "be-apps.json").delete();
        openOptions();
        assertEquals(View.GONE, activity.findViewById(R.id.profile_banner_btn).getVisibility());
    }

    @Test
    public void moreAppsListsTheAppsAndOpensTheStore() {
        openOptions();
        View banner = activity.findViewById(R.id.profile_banner_btn);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // idleFor moves the clock 100 ms forward, so work the click posts with a delay also runs;
        // plain idle would run only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shown(activity) instanceof MoreAppsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.membership_card).getVisibility());
        assertEquals("1 January 2030", ((TextView) activity.findViewById(R.id.membership_expire_label)).getText().toString());
        assertEquals("Crop", ((TextView) activity.findViewById(R.id.app_name_text_view)).getText().toString());

        RecyclerView rows = activity.findViewById(R.id.apps_grid);
        // Grid positions 1 and 2 hold the apps in list order: this app first, with empty button
        // text, then the other app, with Open. Position 3 links to the developer page.
        View own = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("", ((TextView) own.findViewById(R.id.download_button)).getText().toString());
        View other = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Open", ((TextView) other.findViewById(R.id.download_button)).getText().toString());
        other.performClick();
        assertEquals(STORE, nextUrl());
        assertTrue(logText("FirebaseAnalytics").contains("packageName=com.other.app"));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", nextUrl());
        // Both apps also appear in the banners list.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.banners)).getAdapter().getItemCount());

        activity.findViewById(R.id.close).performClick();
        idle();
        assertTrue(shown(activity) instanceof OptionsFragment);
    }

    @Test
    public void moreAppsRecreatedWithAnEmptyListKeepsItsCards() throws Exception {
        ActivityController<CropMainActivity> controller = openOptions();
        activity.findViewById(R.id.profile_banner_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list is emptied after the screen opens. The grid still holding 2 items after
        // recreation shows that the fragment kept its cards rather than rereading the now empty
        // file.
        try (FileWriter out = new FileWriter(new File(activity.getFilesDir(), "be-apps.json"))) {
            out.write("[]");
        }
        activity = controller.recreate().get();
        idle();
        assertTrue(shown(activity) instanceof MoreAppsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.membership_card).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.apps_grid)).getAdapter().getItemCount());
    }
}
