/*
 * Tests what a user without access meets at launch: the welcome screen, its slideshow and buttons,
 * and the after-purchase dialog in its free-trial and paid forms. Its static helpers are shared
 * with OptionsScreensTest. launch builds and sets up CropMainActivity and then drains the main
 * looper. shown returns the fragment in fragment_container. logText gathers log messages for a
 * tag. firstLaunchDaysAgo moves the stored first-launch time back. reset clears the static
 * billing, callback and click state before each test so every test starts from the same statics.
 */
package com.quarenex.bebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.BillingProxy;
import app.billing.CallbackRegistry;
import app.crop.CropFragment;
import app.navigation.FragmentNavigator;
import app.promo.AfterPurchaseDialog;

import com.android.billingclient.api.Purchase;
import com.quarenex.bebase.fragments.WelcomeFragment;
import com.quarenex.crop.CropMainActivity;
import com.quarenex.crop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import r1.r_2;

/** Start, welcome screen and after-purchase dialog, as a new user meets them. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {

    @Before
    public void reset() {
        BillingProxy.instance = null;
        CallbackRegistry.resumeCallbacks.clear();
        FragmentNavigator.lastClickTime = 0;
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward, so delayed
     * work such as the slideshow step stays queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<CropMainActivity> launch(Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible. The
        // idle afterwards runs whatever those steps posted.
        ActivityController<CropMainActivity> controller = Robolectric.buildActivity(CropMainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static Fragment shown(CropMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Stores FirstLaunch in seconds, not milliseconds. Example: 29.5 days gives now minus 2548800.
     * The half day survives because the cast to long comes after the multiplication.
     */
    static void firstLaunchDaysAgo(double days) {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        context.getSharedPreferences("Billing", 0).edit().putLong("FirstLaunch", now - (long) (days * 86400)).commit();
    }

    static String logText(String tag) {
        StringBuilder text = new StringBuilder();
        // Each message is followed by a newline, so a search for one event name cannot join two
        // messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startShowsWelcomeAndDoesTheStartWork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropMainActivity.class)
                .putExtra("url", "https://vendor.example/news");
        CropMainActivity activity = launch(intent).get();

        assertTrue(shown(activity) instanceof WelcomeFragment);
        // remote config settled: the billing proxy exists and fell back to the yearly SKU
        assertEquals("yearly_sku", BillingProxy.instance.sku);
        // 3600 is the minimum fetch interval that the start work leaves in the remote config
        // settings.
        assertEquals(3600L, activity.getSharedPreferences("remote_config_settings", 0)
                .getLong("minimum_fetch_interval_in_seconds", 0));
        assertTrue(logText("Crop").contains("messaging token"));
        // newest first: the notification permission request (API 33+), then the "url" extra
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://vendor.example/news", opened.getDataString());
    }

    @Test
    public void skipShowsThePopupAndContinueOpensTheCropScreen() {
        CropMainActivity activity = launch(null).get();
        TextView appName = activity.findViewById(R.id.app_name);
        assertTrue(appName.getPaint().getShader() instanceof LinearGradient);
        View skip = activity.findViewById(R.id.skip_button);
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        skip.performClick(); // within 500 ms: ignored
        idle();
        // Counts occurrences of WELCOME_SKIP. With a limit of -1, split keeps trailing empty
        // pieces, so n occurrences give n + 1 pieces even when the text ends with the event.
        assertEquals(1, logText("FirebaseAnalytics").split("WELCOME_SKIP", -1).length - 1);
        // The popup is the fragment tagged "dialog", not the fragment in fragment_container.
        AfterPurchaseDialog dialog = (AfterPurchaseDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        TextView text = dialog.requireView().findViewById(R.id.subtitle4);
        // With no stored first launch, the popup reports the full 30 days.
        assertEquals("You have 30 days of free trial left.", text.getText().toString());

        dialog.requireView().findViewById(R.id.continue_btn).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(shown(activity) instanceof CropFragment);
    }

    @Test
    public void slideshowShowsTheNextBackgroundEveryTwoSeconds() {
        CropMainActivity activity = launch(null).get();
        WelcomeFragment welcome = (WelcomeFragment) shown(activity);
        Object first = welcome.imageSwitcher.getCurrentView();

        // Each idleFor moves the clock two seconds forward and runs the slideshow step that became
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, welcome.backgroundIndex);
        assertNotEquals(first, welcome.imageSwitcher.getCurrentView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, welcome.backgroundIndex); // three backgrounds: back to the first
    }

    @Test
    public void skipStaysHiddenWhenTheTrialIsOver() {
        // 31 days is past the 30-day trial, so skip is not offered.
        firstLaunchDaysAgo(31);
        CropMainActivity activity = launch(null).get();
        assertEquals(View.GONE, activity.findViewById(R.id.skip_button).getVisibility());
    }

    @Test
    public void mainButtonWithoutBillingShowsTheGenericError() {
        CropMainActivity activity = launch(null).get();
        // Cleared after launch, so the click finds no billing proxy and the error snackbar
        // appears.
        BillingProxy.instance = null;
        activity.findViewById(R.id.main_btn).performClick();
        idle();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.generic_error), message.getText().toString());
    }

    @Test
    public void popupSaysDayForTheLastDayAndSurvivesRecreation() {
        // 29.5 days ago leaves half a day, which the popup reports as 1 day, in the singular.
        firstLaunchDaysAgo(29.5);
        ActivityController<CropMainActivity> controller = launch(null);
        controller.get().findViewById(R.id.skip_button).performClick();
        idle();

        // recreate destroys and rebuilds the activity. The dialog is fetched again from the new
        // activity, so the text checked below comes from the restored dialog.
        controller.recreate();
        idle();
        AfterPurchaseDialog dialog = (AfterPurchaseDialog) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
        TextView text = dialog.requireView().findViewById(R.id.subtitle4);
        assertEquals("You have 1 day of free trial left.", text.getText().toString());
    }

    /** Completes an acknowledged purchase and returns the popup's view, checked to be the paid one. */
    static View purchaseAndShowThePaidPopup(CropMainActivity activity) throws Exception {
        // Calls BillingProxy.instance.k with r_2.j and a list holding one acknowledged purchase of
        // yearly_sku with purchase state 1. The empty second Purchase argument is the signature.
        BillingProxy.instance.k(r_2.j, Arrays.asList(new Purchase("{\"productId\":\"yearly_sku\",\"purchaseTime\":1700000000000,"
                + "\"purchaseToken\":\"tok\",\"purchaseState\":1,\"acknowledged\":true}", "")));
        idle();
        // The paid popup is also tagged "dialog"; the subtitle3 check tells which form is shown.
        View view = activity.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        assertEquals(activity.getString(R.string.ater_purchase_title_paid),
                ((TextView) view.findViewById(R.id.subtitle3)).getText().toString());
        return view;
    }

    @Test
    public void purchaseOnTheWelcomeScreenShowsThePaidPopupThenTheCropScreen() throws Exception {
        CropMainActivity activity = launch(null).get();
        View view = purchaseAndShowThePaidPopup(activity);
        assertEquals(activity.getString(R.string.after_purchase_text_paid),
                ((TextView) view.findViewById(R.id.subtitle4)).getText().toString());

        view.findViewById(R.id.continue_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof CropFragment);
    }

    @Test
    public void purchaseOverTheFreePopupReplacesItAndContinueOpensTheCropScreen() throws Exception {
        CropMainActivity activity = launch(null).get();
        activity.findViewById(R.id.skip_button).performClick();
        idle();
        View view = purchaseAndShowThePaidPopup(activity);
        // The paid popup replaces the free one, and the welcome screen stays under it until
        // continue is tapped.
        assertTrue(shown(activity) instanceof WelcomeFragment);

        view.findViewById(R.id.continue_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof CropFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
