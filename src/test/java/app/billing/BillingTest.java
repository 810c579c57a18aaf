/*
 * Runs the app's billing flow under Robolectric. start() builds CropMainActivity and idles the
 * main looper for a second, so the billing proxy connects and retries; tests then feed purchase
 * results, product details and owned-purchase answers straight into the proxy and its listeners.
 * They check the "Billing" shared preferences, the lines logged under the FirebaseAnalytics tag
 * and the order of BillingListener calls. Other tests cover the access rules, the upgrade check
 * between apps signed with the same key, and the more-apps screen.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import billingapi.ProductDetails;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.quarenex.bebase.fragments.MoreAppsFragment;
import com.quarenex.bebase.fragments.WelcomeFragment;
import com.quarenex.crop.CropMainActivity;
import com.quarenex.crop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import r1.f_2;
import r1.r_2;

/** Billing and the bundle upgrade, as the app joins them, with the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Names of the BillingListener methods called, in call order; listen() fills it.
     */
    private final List<String> heard = new ArrayList<>();
    private CropMainActivity activity;
    private BillingProxy proxy;

    @Before
    public void reset() {
        // Both are static, so they are cleared to keep a proxy or resume callback from an earlier
        // test from carrying over.
        BillingProxy.instance = null;
        CallbackRegistry.resumeCallbacks.clear();
    }

    private void start() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(CropMainActivity.class).setup().get();
        // the proxy connects 100 ms after it is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        proxy = BillingProxy.instance;
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the tests read and write FirstLaunch, Receipt,
        // ExpireDate and BundleExpireDate in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Billing", 0);
    }

    private void listen() {
        // A dynamic proxy implements every BillingListener method by recording its name, replacing
        // whatever listener the activity set, so tests can assert the exact order of callbacks.
        proxy.listener = (BillingListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BillingListener.class}, (p, method, args) -> heard.add(method.getName()));
    }

    /**
     * Gives k a value whose b field holds the code; cancelOwnedAndOtherResponses passes 1, 7 and
     * 6.
     */
    private static f_2 result(int code) {
        f_2 builder = f_2.b();
        builder.b = code;
        return builder.a();
    }

    private static Purchase purchase(boolean acknowledged) throws Exception {
        // A yearly_sku purchase in purchaseState 1, the billing library's PURCHASED, with an empty
        // signature and the acknowledged flag taken from the argument.
        return new Purchase("{\"productId\":\"yearly_sku\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"tok\","
                + "\"purchaseState\":1,\"acknowledged\":" + acknowledged + "}", "");
    }

    private static SkuDetails sku(String trial) throws Exception {
        // freeTrialPeriod is an ISO 8601 period such as P3D (three days) or P1W (one week); the
        // tests use an empty string for no trial.
        return new SkuDetails("{\"productId\":\"yearly_sku\",\"type\":\"subs\",\"price\":\"$9.99\",\"freeTrialPeriod\":\"" + trial + "\"}");
    }

    private static String analytics() {
        StringBuilder text = new StringBuilder();
        // Joins every message logged under the FirebaseAnalytics tag, one per line, so tests can
        // look for event names with contains().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startConnectsUntilRetriesRunOutAndTheWelcomeShowsThePrice() throws Exception {
        start();
        // no Play Store: every attempt ends in BILLING_UNAVAILABLE; the 15th stops the retries
        assertEquals(15, proxy.connectAttempts);
        assertFalse(proxy.canRetryConnection);
        assertFalse(proxy.billingClient.a());
        // The first start records FirstLaunch as a positive number.
        assertTrue(prefs().getLong("FirstLaunch", 0) > 0);
        // The 30 remaining trial days alone do not give access.
        assertFalse(BillingProxy.hasAccess(activity));

        WelcomeFragment welcome = (WelcomeFragment) activity.getSupportFragmentManager().findFragmentByTag("WelcomeFragment");
        ArrayList<SkuDetails> list = new ArrayList<>(Arrays.asList(sku("P3D")));
        // SKU details with a three-day trial turn the welcome screen's price into the trial
        // wording with $9.99 filled in.
        new ProductDetailsListener(proxy, null).handleSkuDetails(r_2.j, list);
        assertEquals(activity.getString(R.string.price_description_trial2, "$9.99"), welcome.priceText.getText().toString());

        listen();
        // Connecting again after the retries ran out still makes one more attempt, 16 in all, and
        // this time the listener hears onBillingUnavailable.
        proxy.connectToBillingService(activity);
        assertEquals(16, proxy.connectAttempts);
        assertEquals(Arrays.asList("onBillingUnavailable"), heard);
    }

    @Test
    public void acknowledgedPurchaseSavesTheReceiptForOneYear() throws Exception {
        start();
        listen();
        // k gets r_2.j and one acknowledged purchase.
        proxy.k(r_2.j, Arrays.asList(purchase(true)));
        assertTrue(prefs().getString("Receipt", "").contains("tok"));
        // ExpireDate is purchaseTime plus 366 days of 86400000 ms: 1700000000000 + 31622400000 =
        // 1731622400000.
        assertEquals(1731622400000L, prefs().getLong("ExpireDate", 0));
        assertTrue(BillingProxy.hasAccess(activity));
        assertTrue(analytics().contains("SUBSCRIPTION_PURCHASED"));
        assertEquals(Arrays.asList("onPurchaseCompleted"), heard);
    }

    @Test
    public void unacknowledgedPurchaseIsSavedOnlyOnceAcknowledged() throws Exception {
        start();
        listen();
        Purchase purchase = purchase(false);
        // An unacknowledged purchase is not stored straight away; an acknowledgement is tried
        // first and its failure ends in onPurchaseFailed.
        proxy.k(r_2.j, Arrays.asList(purchase));
        // the stand-in client is not connected, so the acknowledgement fails
        assertTrue(analytics().contains("PURCHASE_ACK"));
        assertEquals(Arrays.asList("onPurchaseFailed"), heard);
        assertFalse(BillingProxy.hasAccess(activity));

        // Driving the acknowledge callback directly with r_2.j then stores the purchase and grants
        // access, adding onPurchaseCompleted after the earlier failure.
        new BillingCallback(proxy, purchase, 12).onAcknowledgePurchaseResponse(r_2.j);
        assertTrue(BillingProxy.hasAccess(activity));
        assertEquals(Arrays.asList("onPurchaseFailed", "onPurchaseCompleted"), heard);
    }

    @Test
    public void cancelOwnedAndOtherResponses() throws Exception {
        start();
        listen();
        // Codes 1, 7 and 6 are the ones the billing library names USER_CANCELED,
        // ITEM_ALREADY_OWNED and ERROR; the logs and callbacks below follow that split.
        proxy.k(result(1), null);
        assertTrue(analytics().contains("SUBSCRIPTION_CANCEL"));
        proxy.k(result(7), null);
        // already owned: the owned subscriptions are queried; the unconnected stand-in cannot answer
        assertTrue(analytics().contains("SUBSCRIPTION_FAILED_RESTORE"));
        proxy.k(result(6), null);
        // The already-owned and the error codes both end in onPurchaseFailed, and none of the
        // three grants access.
        assertEquals(Arrays.asList("onPurchaseCancelled", "onPurchaseFailed", "onPurchaseFailed"), heard);
        assertFalse(BillingProxy.hasAccess(activity));
    }

    @Test
    public void ownedQueryRestoresTheSelectedProduct() throws Exception {
        start();
        listen();
        // A trial-less product is loaded and taken as the selection, so the owned-purchase answer
        // has a selected product to restore.
        new ProductDetailsListener(proxy, null).handleSkuDetails(r_2.j, new ArrayList<>(Arrays.asList(sku(""))));
        proxy.selectedDetails = proxy.getSelectedDetails();
        // An acknowledged purchase answering the owned query, through a PurchasesListener made
        // with 1, restores access and logs SUBSCRIPTION_RESTORED.
        new PurchasesListener(proxy, 1).handlePurchases(r_2.j, Arrays.asList(purchase(true)));
        assertTrue(BillingProxy.hasAccess(activity));
        assertTrue(analytics().contains("SUBSCRIPTION_RESTORED"));
        assertEquals(Arrays.asList("onProductsLoaded", "onPurchaseRestored"), heard);
    }

    @Test
    public void productDetailsFillTheMapAndLoadedTaskTellsTheListener() throws Exception {
        start();
        listen();
        // One offer in the newer ProductDetails form: a free one-week phase (priceAmountMicros 0,
        // P1W) followed by $19.99 per year; the price text shows the paid phase in the trial
        // wording.
        ProductDetails details = new ProductDetails("{\"productId\":\"yearly_sku\",\"type\":\"subs\",\"subscriptionOfferDetails\":"
                + "[{\"offerIdToken\":\"offer\",\"pricingPhases\":[{\"priceAmountMicros\":0,\"billingPeriod\":\"P1W\","
                + "\"formattedPrice\":\"Free\"},{\"priceAmountMicros\":19990000,\"billingPeriod\":\"P1Y\",\"formattedPrice\":\"$19.99\"}]}]}");
        ArrayList<String> skus = new ArrayList<>(Arrays.asList("yearly_sku"));
        // With a LoadDetailsTask attached, handling the details also reports onProductsLoaded.
        new ProductDetailsListener(proxy, new LoadDetailsTask(proxy, skus, null, 3))
                .handleProductDetails(r_2.j, new ArrayList<>(Arrays.asList(details)));
        assertEquals(activity.getString(R.string.price_description_trial2, "$19.99"), proxy.getPriceDescription(activity));

        // r_2.k with an empty list reports onProductsFailed.
        new ProductDetailsListener(proxy, null).handleProductDetails(r_2.k, new ArrayList<>());
        assertEquals(Arrays.asList("onProductsLoaded", "onProductsFailed"), heard);
        // the stand-in client is not connected: loading all types fails at once
        proxy.loadProductDetailsAllTypes(skus);
        assertEquals("onProductsFailed", heard.get(2));
    }

    @Test
    public void trialTextOnlyForTheKnownTrialPeriods() throws Exception {
        start();
        // P1W, P3D, P4W2D and P52W1D get the trial wording, while P1M and an empty period get the
        // wording without a trial; the period is the assertion message so a failure names it.
        for (String trial : new String[]{"P1W", "P3D", "P4W2D", "P52W1D", "P1M", ""}) {
            new ProductDetailsListener(proxy, null).handleSkuDetails(r_2.j, new ArrayList<>(Arrays.asList(sku(trial))));
            int text = trial.equals("P1M") || trial.isEmpty() ? R.string.price_description_without_trial2 : R.string.price_description_trial2;
            assertEquals(trial, activity.getString(text, "$9.99"), proxy.getPriceDescription(activity));
        }
    }

    @Test
    public void accessOnlyThroughReceiptOrBundle() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh FirstLaunch leaves 30 trial days; moving it back by 31 × 86400 = 2678400 leaves
        // 30 − 31 = −1, so FirstLaunch is counted in seconds.
        assertEquals(30.0, BillingProxy.getRemainingTrialDays(context), 0.01);
        prefs().edit().putLong("FirstLaunch", prefs().getLong("FirstLaunch", 0) - 31 * 86400).commit();
        assertEquals(-1.0, BillingProxy.getRemainingTrialDays(context), 0.01);
        assertFalse(BillingProxy.hasAccess(context));
        // A receipt alone gives no access; with an ExpireDate added, even one as small as 1,
        // access is granted.
        prefs().edit().putString("Receipt", "r").commit();
        assertFalse(BillingProxy.hasAccess(context));
        prefs().edit().putLong("ExpireDate", 1).commit();
        assertTrue(BillingProxy.hasAccess(context));
        // After clearing everything, a BundleExpireDate on its own also grants access.
        prefs().edit().clear().putLong("BundleExpireDate", 1).commit();
        assertTrue(BillingProxy.hasAccess(context));
    }

    @Test
    public void bundleUpgradeAsksSameSignatureAppsAndStoresTheAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // This app and the sibling carry the same signature; the stranger's differs.
        Signature signature = new Signature("0102");
        pm.getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{signature};
        for (String name : new String[]{"com.example.sibling", "com.example.stranger"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.signatures = new Signature[]{name.endsWith("sibling") ? signature : new Signature("0304")};
            pm.installPackage(info);
            ResolveInfo receiver = new ResolveInfo();
            receiver.activityInfo = new ActivityInfo();
            receiver.activityInfo.packageName = name;
            receiver.activityInfo.name = name + ".Receiver";
            // Both packages take the check-upgrade action, so only the signature decides who gets
            // asked.
            pm.addResolveInfoForIntent(new Intent("com.quarenex.checkupgrade"), receiver);
        }
        start();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the package signed like this app gets the check, addressed to it by package name.
        assertEquals(1, sent.size());
        assertEquals("com.example.sibling", sent.get(0).getPackage());
        // throttled: a resume within 10 s asks nobody
        proxy.sendUpgradeCheck(activity);
        assertEquals(1, sent.size());

        listen();
        new ProductDetailsListener(proxy, null).handleSkuDetails(r_2.j, new ArrayList<>(Arrays.asList(sku(""))));
        // Request code 1121 with RESULT_OK and an ExpireDate extra stores that value as
        // BundleExpireDate, grants access and tells the listener onBundleStatusChanged.
        activity.onActivityResult(1121, Activity.RESULT_OK, new Intent().putExtra("ExpireDate", 1800000000000L));
        assertEquals(1800000000000L, prefs().getLong("BundleExpireDate", 0));
        assertTrue(BillingProxy.hasAccess(activity));
        assertEquals(Arrays.asList("onProductsLoaded", "onBundleStatusChanged"), heard);
    }

    @Test
    public void withNoSiblingLeftTheBundleIsTakenBack() {
        prefs().edit().putLong("BundleExpireDate", 1800000000000L).commit();
        start();
        // A stored bundle with no same-signature app installed is reset to 0 on start.
        assertEquals(0L, prefs().getLong("BundleExpireDate", -1));
        start();
        // After a second start the welcome screen shows again.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WelcomeFragment") != null);
    }

    @Test
    public void upgradeCheckIsAnsweredWithTheOwnReceiptOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // FLAG_MUTABLE lets the receiving side fill in the ExpireDate extra when it sends the
        // answer.
        PendingIntent answer = PendingIntent.getBroadcast(context, 0, new Intent("answer"), PendingIntent.FLAG_MUTABLE);
        Intent check = new Intent("com.quarenex.checkupgrade").setPackage(context.getPackageName()).putExtra("pendingIntent", answer);
        // With only a bundle expiry the answer carries 0; once the app's own Receipt and
        // ExpireDate exist, it carries that ExpireDate and not the bundle's 1900000000000.
        prefs().edit().putLong("BundleExpireDate", 1900000000000L).commit();
        context.sendBroadcast(check);
        shadowOf(Looper.getMainLooper()).idle();
        prefs().edit().putString("Receipt", "r").putLong("ExpireDate", 1800000000000L).commit();
        context.sendBroadcast(check);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> answers = new ArrayList<>();
        // Keeps just the answers, dropping the check broadcasts themselves.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("answer".equals(sent.getAction())) {
                answers.add(sent);
            }
        }
        assertEquals(2, answers.size());
        assertEquals(0L, answers.get(0).getLongExtra("ExpireDate", -1));
        assertEquals(1800000000000L, answers.get(1).getLongExtra("ExpireDate", -1));
    }

    @Test
    public void moreAppsOffersThePurchaseAndShowsTheMembershipOnceBought() throws Exception {
        // The more-apps screen reads its list from be-apps.json in the files directory; one entry
        // is enough.
        try (FileWriter out = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "be-apps.json"))) {
            out.write("[{\"name\":\"Crop\",\"package_name\":\"com.quarenex.crop\",\"image\":\"i\",\"banner\":\"b\"}]");
        }
        start();
        // the welcome screen drops its billing listener when it goes, so it goes first
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentByTag("WelcomeFragment")).commitNow();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MoreAppsFragment()).commitNow();
        // Without access the subscribe card shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_card).getVisibility());
        SkuDetails offer = sku("P1W");
        // Details loaded after the screen exists update its price text once the main looper runs.
        new ProductDetailsListener(proxy, null).handleSkuDetails(r_2.j, new ArrayList<>(Arrays.asList(offer)));
        shadowOf(Looper.getMainLooper()).idle();
        TextView price = activity.findViewById(R.id.subscriptionText);
        assertEquals(activity.getString(R.string.price_description_trial2, "$9.99"), price.getText().toString());

        // The upgrade button selects the loaded offer for purchase.
        activity.findViewById(R.id.upgrade2_btn).performClick();
        // the purchase of the offer starts; the unconnected stand-in cannot show a buy screen
        assertEquals(offer, proxy.selectedDetails.skuDetails);

        // Once k stores an acknowledged purchase, the screen swaps the subscribe card for the
        // membership card, whose label ends with the month and year of the expiry.
        proxy.k(r_2.j, Arrays.asList(purchase(true)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.membership_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribe_card).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.membership_expire_label)).getText().toString().endsWith("November 2024"));
    }
}
