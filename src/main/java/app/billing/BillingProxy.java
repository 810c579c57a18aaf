/*
 * Wraps a Play billing client for one configured subscription sku. It connects to the billing
 * service, loads subscription details for a list of product ids, launches the purchase flow, and
 * acknowledges and records purchases. It also keeps a second access path through a bundle expiry
 * collected from other apps with the same signature. Access state lives in the "Billing"
 * SharedPreferences under the keys Receipt, ExpireDate, BundleExpireDate and FirstLaunch, which
 * the static helpers read without an instance. connectToBillingService must create billingClient
 * before details are loaded or a purchase starts. Purchase updates come back through k, and bundle
 * replies are folded in through setBundleExpireDate.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.quarenex.crop.R;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.play_billing.b0_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.f2_2;
import com.google.android.gms.internal.play_billing.n2_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.x2_2;
import com.google.android.gms.internal.play_billing.z1_2;

import app.tasks.FirebaseRunnable;

import d3.i5_2;

import h.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import l4.y_2;

import org.json.JSONObject;

import r1.i_2;
import r1.l_2;
import r1.m_2;
import r1.n_2;
import r1.o_2;
import r1.q_2;
import r1.r_2;
import r1.u_2;
import r1.v_2;
import r1.w_2;

import analytics.Analytics;

import crash.CrashReporter;

import logging.Logger2;

/**
 * Implements l_2, whose k method receives purchase updates; connectToBillingService passes this
 * object as that listener when it creates billingClient.
 */
public final class BillingProxy implements l_2 {
    public static BillingProxy instance;
    /**
     * Set to true in the constructor; in k it gates the SUBSCRIPTION_PURCHASED event and the whole
     * cancel branch, including the onPurchaseCancelled call.
     */
    public final boolean analyticsEnabled;
    /**
     * May be null; each use in this class checks for null before calling it.
     */
    public BillingListener listener;
    /**
     * Starts true and is only ever and-ed with a new condition, so once it turns false it stays
     * false for the life of the object.
     */
    public boolean canRetryConnection = true;
    /**
     * Counts connectToBillingService calls that get past the early returns, that is, calls that
     * actually try to connect.
     */
    public int connectAttempts = 0;
    /**
     * Number of other packages still expected to answer the upgrade check; sendUpgradeCheck sets
     * it and setBundleExpireDate counts it down.
     */
    public int pendingUpgradeCount;
    /**
     * Running maximum of the bundle expiry values reported during the current upgrade check; it is
     * reset to 0 when a new check starts.
     */
    public long bundleExpireDate;
    /**
     * Null until the first connectToBillingService call with a non-null Context; the other methods
     * test it before they query or purchase.
     */
    public r1.b_2 billingClient;
    /**
     * Wall-clock milliseconds of the last upgrade check that ran, used for the 10-second throttle.
     */
    public long lastUpgradeCheck;
    /**
     * Raw map read with the sku string as key, and its values are cast to BillingProduct.
     */
    public final HashMap productDetailsMap = new HashMap();
    /**
     * The same "Billing" preferences file that the static access helpers open by name.
     */
    public final SharedPreferences preferences;
    /**
     * Set by startPurchase to the product being bought, before the client is checked, so it is set
     * even when the purchase returns early.
     */
    public BillingProduct selectedDetails;
    /**
     * Active subscription sku, taken from remote config or falling back to yearlySku; it is the
     * key used for productDetailsMap lookups.
     */
    public String sku;
    public final String yearlySku;

    /**
     * The activity must be a HostActivity whenever the use_remote_config resource is true, because
     * the constructor casts it to read the remote sku.
     */
    public BillingProxy(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Billing", 0);
        this.preferences = sharedPreferences;
        this.analyticsEnabled = true;
        String string = activity.getResources().getString(R.string.yearly_sku);
        this.yearlySku = string;
        if (activity.getResources().getBoolean(R.bool.use_remote_config)) {
            sku = ((HostActivity) activity).remoteConfig.config.getString("sku");
            Logger2.log(new Object[]{((HostActivity) activity).remoteConfig.config.getString("sku")});
        } else {
            sku = "";
        }
        // Fall back to the yearly SKU when no other SKU is configured
        if (!(!TextUtils.isEmpty(sku) && !sku.equals(string))) {
            sku = string;
        }
        // The FirebaseRunnable with code 3 is posted on the main looper 100 ms later, so it runs
        // after the constructor has returned and the fields are set.
        new Handler(Looper.getMainLooper()).postDelayed(new FirebaseRunnable(this, 3, activity), 100);
    }

    /**
     * Returns the days left in a 30-day trial counted from the first call that found no
     * FirstLaunch value; the result is fractional and goes below zero once the trial is over.
     */
    public static double getRemainingTrialDays(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Billing", 0);
        // Despite the variable name, this holds seconds since the epoch, and FirstLaunch is stored
        // in seconds as well.
        long millis = (long) (((double) System.currentTimeMillis()) / 1000.0d);
        long firstLaunch = prefs.getLong("FirstLaunch", 0);
        // The first call stores the current time, so it returns exactly 30.0 and starts the trial.
        if (firstLaunch == 0) {
            firstLaunch = millis;
            prefs.edit().putLong("FirstLaunch", firstLaunch).apply();
        }
        double d = (double) (millis - firstLaunch);
        // Example: a launch 864000 seconds ago gives 864000 / 86400 = 10 days used, so 30 - 10 =
        // 20.0 days remain.
        return 30.0d - (d / 86400.0d);
    }

    /**
     * Needs both a non-empty Receipt and a positive ExpireDate; ExpireDate is only tested for
     * being positive and is not compared with the clock here.
     */
    public static boolean hasValidReceipt(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString("Receipt", "").length() > 0 && sharedPreferences.getLong("ExpireDate", 0) > 0;
    }

    /**
     * Any positive stored BundleExpireDate grants bundle access; setBundleExpireDate is the method
     * in this class that writes it.
     */
    public static boolean hasBundleAccess(Context context) {
        return context.getSharedPreferences("Billing", 0).getLong("BundleExpireDate", 0) > 0;
    }

    /**
     * Access is granted by either a stored receipt or a bundle expiry, whichever is present.
     */
    public static boolean hasAccess(Context context) {
        return hasValidReceipt(context.getSharedPreferences("Billing", 0)) || hasBundleAccess(context);
    }

    /**
     * Acknowledges one purchase through billingClient, and BillingCallback with code 12 receives
     * the result on every path that does not throw; already acknowledged purchases return at once.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        r1.b_2 client;
        BillingCallback callback;
        String message;
        JSONObject json = purchase.c;
        // optBoolean defaults to true, so a purchase JSON without an "acknowledged" key is treated
        // as already acknowledged and skipped.
        if (!json.optBoolean("acknowledged", true)) {
            try {
                // Analytics failures are swallowed so that logging can never stop the
                // acknowledgement.
                Analytics.logEvent("PURCHASE_ACK", "product_sku", String.join(",", purchase.a()), "source", "Purchase", "token", json.optString("token", json.optString("purchaseToken")));
            } catch (Exception ignored) {
            }
            // Prefers the "token" key and falls back to "purchaseToken"; optString returns ""
            // rather than null when both are missing.
            String token = json.optString("token", json.optString("purchaseToken"));
            if (token != null) {
                r1.a_2 ackParams = new r1.a_2(1, 0);
                ackParams.g = token;
                client = this.billingClient;
                callback = new BillingCallback(this, purchase, 12);
                // When a() is false, the callback gets r_2.k right away and no request is sent.
                if (!client.a()) {
                    l4_2 eventLogger = client.f;
                    r1.f_2 billingResult = r_2.k;
                    eventLogger.x(i1.e_2.y(2, 3, billingResult));
                    callback.onAcknowledgePurchaseResponse(billingResult);
                    return;
                } else if (TextUtils.isEmpty(ackParams.g)) {
                    s_2.e("BillingClient", "Please provide a valid purchase token.");
                    l4_2 eventLogger2 = client.f;
                    r1.f_2 billingResult2 = r_2.h;
                    eventLogger2.x(i1.e_2.y(26, 3, billingResult2));
                    callback.onAcknowledgePurchaseResponse(billingResult2);
                    return;
                } else if (!client.l) {
                    l4_2 eventLogger3 = client.f;
                    r1.f_2 billingResult3 = r_2.b;
                    eventLogger3.x(i1.e_2.y(27, 3, billingResult3));
                    callback.onAcknowledgePurchaseResponse(billingResult3);
                    return;
                } else {
                    // Submits the acknowledgement through g with a 30000 ms limit; a null return
                    // means it was not scheduled, and the callback then gets the error from
                    // client.e().
                    if (client.g(new v_2(client, ackParams, callback, 1), 30000, new j_2(client, callback, 5), client.c()) == null) {
                        r1.f_2 error = client.e();
                        client.f.x(i1.e_2.y(25, 3, error));
                        callback.onAcknowledgePurchaseResponse(error);
                        return;
                    }
                    return;
                }
            } else {
                message = "Purchase token must be set";
            }
        } else {
            return;
        }
        // Reached only from the branch where the token was null; every other path returns first.
        throw new IllegalArgumentException(message);
    }

    /**
     * Asks other installed apps from this package or with a matching signature for their bundle
     * expiry, and counts how many replies to wait for.
     */
    public final void sendUpgradeCheck(Activity activity) {
        // Throttle: at most one check every 10 seconds
        if (System.currentTimeMillis() - this.lastUpgradeCheck >= 10000) {
            // The count is cleared before the new broadcasts go out, so replies left over from an
            // earlier check cannot count toward this one.
            this.pendingUpgradeCount = 0;
            this.lastUpgradeCheck = System.currentTimeMillis();
            // Replies are meant to come back through this PendingIntent, which reports to the
            // activity under request code 1121.
            PendingIntent createPendingResult = activity.createPendingResult(1121, new Intent(), 0);
            Intent intent = new Intent("com.quarenex.checkupgrade");
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> queryBroadcastReceivers = new ArrayList<>();
            // Keeps only receivers in this app's own package or in packages whose signature
            // matches this app's, so unrelated apps are never sent the PendingIntent.
            for (ResolveInfo resolveInfo : packageManager.queryBroadcastReceivers(intent, 0)) {
                String receiverPackage = resolveInfo.activityInfo.packageName;
                if (receiverPackage.equals(activity.getPackageName())
                        || packageManager.checkSignatures(activity.getPackageName(), receiverPackage) == PackageManager.SIGNATURE_MATCH) {
                    queryBroadcastReceivers.add(resolveInfo);
                }
            }
            // Restarts the running maximum so that this round reflects only the answers it
            // receives.
            this.bundleExpireDate = 0;
            for (int i = 0; i < queryBroadcastReceivers.size(); i++) {
                String packageName = queryBroadcastReceivers.get(i).activityInfo.packageName;
                if (packageName.equals(activity.getPackageName())) {
                    // When this app is the only receiver, no replies are expected, so
                    // setBundleExpireDate(0) is called at once to finish the round with no bundle.
                    if (queryBroadcastReceivers.size() == 1) {
                        setBundleExpireDate(0);
                    }
                } else {
                    Logger2.log(new Object[]{packageName});
                    // Example: this app plus two matching apps gives a count of 2, and the round
                    // finishes only after two setBundleExpireDate calls.
                    this.pendingUpgradeCount++;
                    Intent intent2 = new Intent("com.quarenex.checkupgrade");
                    intent2.setPackage(packageName);
                    intent2.putExtra("pendingIntent", createPendingResult);
                    // Flag 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so the broadcast also
                    // reaches apps that have not been launched since install.
                    intent2.addFlags(32);
                    activity.sendBroadcast(intent2);
                }
            }
        }
    }

    /**
     * Creates billingClient on first use and starts binding it to the Play Store billing service,
     * reporting setup results to BillingCallback with code 11.
     */
    public final void connectToBillingService(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("PhotomyneBillingProxy.connectToBillingService: ");
        sb.append(this.billingClient);
        sb.append(" / ");
        r1.b_2 currentClient = this.billingClient;
        sb.append(currentClient == null ? "Null" : Integer.valueOf(currentClient.a));
        Log.d("PhotomyneBillingProxy", sb.toString());
        r1.b_2 readyClient = this.billingClient;
        // Nothing happens when a client exists and its a() check is true.
        if (readyClient == null || !readyClient.a()) {
            r1.b_2 existingClient = this.billingClient;
            int errorCode = 1;
            // A null context on the first call throws, because the client cannot be built without
            // one.
            if (existingClient == null) {
                if (context != null) {
                    this.billingClient = new r1.b_2(context, this);
                } else {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
            } else if (existingClient.a == 1) {
                return;
            }
            // Attempts are counted only after the early returns above.
            this.connectAttempts++;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("PhotomyneBillingProxy.connectToBillingService: attempt number ");
            sb2.append(this.connectAttempts);
            sb2.append(" / 15");
            Log.d("PhotomyneBillingProxy", sb2.toString());
            // Example: the 15th counted call makes connectAttempts 15, 15 < 15 is false, and
            // canRetryConnection stays false from then on.
            this.canRetryConnection = this.canRetryConnection && this.connectAttempts < 15;
            r1.b_2 client = this.billingClient;
            BillingCallback callback = new BillingCallback(this, context, 11);
            // Each state branch below reports through callback.onBillingSetupFinished and does not
            // bind again.
            if (client.a()) {
                s_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                l4_2 eventLogger = client.f;
                b0_2 logBuilder = c2_2.m();
                logBuilder.c();
                c2_2.o((c2_2) logBuilder.l, 6);
                eventLogger.A((c2_2) logBuilder.a());
                callback.onBillingSetupFinished(r_2.j);
            } else if (client.a == 1) {
                s_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                l4_2 eventLogger2 = client.f;
                r1.f_2 billingResult = r_2.d;
                eventLogger2.x(i1.e_2.y(37, 6, billingResult));
                callback.onBillingSetupFinished(billingResult);
            } else if (client.a == 3) {
                s_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                l4_2 eventLogger3 = client.f;
                r1.f_2 billingResult2 = r_2.k;
                eventLogger3.x(i1.e_2.y(38, 6, billingResult2));
                callback.onBillingSetupFinished(billingResult2);
            } else {
                // Marks the client as connecting (state 1) before registering the receiver and
                // binding, and it is set back to 0 if binding cannot start.
                client.a = 1;
                l4_2 receiverHolder = client.d;
                receiverHolder.getClass();
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                u_2 receiver = (u_2) receiverHolder.h;
                Context receiverContext = (Context) receiverHolder.g;
                // receiver.c guards against registering the same receiver twice across repeated
                // connection attempts.
                if (!receiver.c) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        // API 33 and later require an export flag; 2 is Context.RECEIVER_EXPORTED.
                        receiverContext.registerReceiver((u_2) receiver.d.h, intentFilter, 2);
                    } else {
                        receiverContext.registerReceiver((u_2) receiver.d.h, intentFilter);
                    }
                    receiver.c = true;
                }
                s_2.d("BillingClient", "Starting in-app billing setup.");
                client.h = new q_2(client, callback);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
                // An empty or null service list leaves error code 41, and a list whose first entry
                // has a null serviceInfo keeps the starting code 1.
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        // Only a service in the com.android.vending package with a non-null name
                        // is bound; anything else is logged under code 40.
                        if (!"com.android.vending".equals(packageName) || serviceName == null) {
                            s_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        } else {
                            ComponentName componentName = new ComponentName(packageName, serviceName);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns
                            // without calling the callback; client.h holds the q_2 object built
                            // with that callback.
                            if (client.e.bindService(intent2, client.h, 1)) {
                                s_2.d("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            s_2.e("BillingClient", "Connection to Billing service is blocked.");
                            errorCode = 39;
                        }
                    }
                } else {
                    // No service resolved at all is logged under code 41.
                    errorCode = 41;
                }
                // Every failed bind falls through to here: the state goes back to 0 and the
                // callback gets r_2.c with the error code chosen above.
                client.a = 0;
                s_2.d("BillingClient", "Billing service unavailable on device.");
                l4_2 eventLogger4 = client.f;
                r1.f_2 billingResult3 = r_2.c;
                eventLogger4.x(i1.e_2.y(errorCode, 6, billingResult3));
                callback.onBillingSetupFinished(billingResult3);
            }
        }
    }

    /**
     * Returns "" when no details are loaded for sku; otherwise it returns the price text, with or
     * without trial wording, filled in with the selected product's price.
     */
    public final String getPriceDescription(Context context) {
        BillingProduct selectedDetails2 = getSelectedDetails();
        if (selectedDetails2 == null) {
            return "";
        }
        BillingProduct details = (BillingProduct) this.productDetailsMap.get(this.sku);
        // A missing or empty free-trial period uses the no-trial text.
        if (details == null || "".equals(details.getFreeTrialPeriod())) {
            return context.getString(R.string.price_description_without_trial2, new Object[]{selectedDetails2.getPrice()});
        }
        // Trial periods that get the trial price text
        String upperCase = details.getFreeTrialPeriod().toUpperCase();
        // The periods are ISO 8601 durations (one week, 365 days, 30 days, three days) matched by
        // substring on the upper-cased value; any other trial length falls back to the no-trial
        // text.
        return (upperCase.contains("P1W") || upperCase.contains("P52W1D") || upperCase.contains("P4W2D") || upperCase.contains("P3D")) ? context.getString(R.string.price_description_trial2, new Object[]{selectedDetails2.getPrice()}) : context.getString(R.string.price_description_without_trial2, new Object[]{selectedDetails2.getPrice()});
    }

    /**
     * Looks up the current sku; a value that is not a BillingProduct raises a ClassCastException,
     * which is caught and reported as null.
     */
    public final BillingProduct getSelectedDetails() {
        try {
            return (BillingProduct) this.productDetailsMap.get(this.sku);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Loads subscription details for the given product ids, trying product details first and
     * SkuDetails when the product details check returns a non-zero code; LoadDetailsTask with code
     * 3 receives the outcome through ProductDetailsListener.
     */
    public final void loadProductDetailsAllTypes(ArrayList arrayList) {
        Log.d("PhotomyneBillingProxy", "PhotomyneBillingProxy.loadProductDetailsAllTypes");
        LoadDetailsTask onDone = new LoadDetailsTask(this, arrayList, null, 3);
        Log.d("PhotomyneBillingProxy", "PhotomyneBillingProxy.loadProductDetails: subs");
        r1.b_2 client = this.billingClient;
        // Without a client, or when its a() check is false, only onProductsFailed is called (when
        // a listener is set) and nothing is queried.
        if (client == null || !client.a()) {
            BillingListener billingListener = this.listener;
            if (billingListener != null) {
                r1.f_2 resultBuilder = r1.f_2.b();
                resultBuilder.b = 3;
                resultBuilder.c = "Billing client not ready yet";
                resultBuilder.a();
                billingListener.onProductsFailed();
                return;
            }
            return;
        }
        // billingResult is chosen from the client's state: r_2.k when a() is false, r_2.j when q
        // is true, and r_2.p otherwise, and each case is logged to client.f.
        r1.b_2 queryClient = this.billingClient;
        r1.f_2 billingResult = r_2.a;
        if (!queryClient.a()) {
            r1.f_2 billingResult2 = r_2.k;
            if (billingResult2.b != 0) {
                queryClient.f.x(i1.e_2.y(2, 5, billingResult2));
            } else {
                l4_2 eventLogger = queryClient.f;
                b0_2 logBuilder = c2_2.m();
                logBuilder.c();
                c2_2.o((c2_2) logBuilder.l, 5);
                eventLogger.A((c2_2) logBuilder.a());
            }
            billingResult = billingResult2;
        } else if (queryClient.q) {
            billingResult = r_2.j;
            if (billingResult.b != 0) {
                l4_2 eventLogger3 = queryClient.f;
                b0_2 failureBuilder = z1_2.n();
                b0_2 reasonBuilder = f2_2.m();
                int responseCode = billingResult.b;
                reasonBuilder.c();
                f2_2.n((f2_2) reasonBuilder.l, responseCode);
                String debugMessage = billingResult.c;
                reasonBuilder.c();
                f2_2.o((f2_2) reasonBuilder.l, debugMessage);
                reasonBuilder.c();
                f2_2.p((f2_2) reasonBuilder.l, 20);
                failureBuilder.c();
                z1_2.p((z1_2) failureBuilder.l, (f2_2) reasonBuilder.a());
                failureBuilder.c();
                z1_2.m((z1_2) failureBuilder.l, 5);
                b0_2 featureBuilder = n2_2.m();
                featureBuilder.c();
                n2_2.n((n2_2) featureBuilder.l, 10);
                n2_2 feature = (n2_2) featureBuilder.a();
                failureBuilder.c();
                z1_2.q((z1_2) failureBuilder.l, feature);
                eventLogger3.x((z1_2) failureBuilder.a());
            } else {
                l4_2 eventLogger2 = queryClient.f;
                b0_2 successBuilder = c2_2.m();
                successBuilder.c();
                c2_2.o((c2_2) successBuilder.l, 5);
                b0_2 featureBuilder2 = n2_2.m();
                featureBuilder2.c();
                n2_2.n((n2_2) featureBuilder2.l, 10);
                n2_2 feature2 = (n2_2) featureBuilder2.a();
                successBuilder.c();
                c2_2.n((c2_2) successBuilder.l, feature2);
                eventLogger2.A((c2_2) successBuilder.a());
            }
        } else {
            billingResult = r_2.p;
            if (billingResult.b != 0) {
                l4_2 eventLogger4 = queryClient.f;
                b0_2 failureBuilder2 = z1_2.n();
                b0_2 reasonBuilder2 = f2_2.m();
                int responseCode2 = billingResult.b;
                reasonBuilder2.c();
                f2_2.n((f2_2) reasonBuilder2.l, responseCode2);
                String debugMessage2 = billingResult.c;
                reasonBuilder2.c();
                f2_2.o((f2_2) reasonBuilder2.l, debugMessage2);
                reasonBuilder2.c();
                f2_2.p((f2_2) reasonBuilder2.l, 20);
                failureBuilder2.c();
                z1_2.p((z1_2) failureBuilder2.l, (f2_2) reasonBuilder2.a());
                failureBuilder2.c();
                z1_2.m((z1_2) failureBuilder2.l, 5);
                b0_2 featureBuilder3 = n2_2.m();
                featureBuilder3.c();
                n2_2.n((n2_2) featureBuilder3.l, 10);
                n2_2 feature3 = (n2_2) featureBuilder3.a();
                failureBuilder2.c();
                z1_2.q((z1_2) failureBuilder2.l, feature3);
                eventLogger4.x((z1_2) failureBuilder2.a());
            } else {
                l4_2 eventLogger5 = queryClient.f;
                b0_2 successBuilder2 = c2_2.m();
                successBuilder2.c();
                c2_2.o((c2_2) successBuilder2.l, 5);
                b0_2 featureBuilder4 = n2_2.m();
                featureBuilder4.c();
                n2_2.n((n2_2) featureBuilder4.l, 10);
                n2_2 feature4 = (n2_2) featureBuilder4.a();
                successBuilder2.c();
                c2_2.n((c2_2) successBuilder2.l, feature4);
                eventLogger5.A((c2_2) successBuilder2.a());
            }
        }
        // The chosen response code is sent to analytics before it decides which query path runs.
        Analytics.logEvent("BILLING_PRODUCT_DETAILS", "ResponseCode", Integer.valueOf(billingResult.b), "Message", billingResult.c);
        int resultCode = billingResult.b;
        if (resultCode != 0) {
            // Product details are not supported; fall back to SkuDetails
            Log.i("PhotomyneBillingProxy", "Loading SkuDetails via old apis (" + resultCode + ")");
            // The ids are copied so that the list handed to the SkuDetails query is separate from
            // the caller's list.
            ArrayList skuList = new ArrayList(arrayList);
            r1.b_2 skuClient = this.billingClient;
            ProductDetailsListener detailsListener = new ProductDetailsListener(this, onDone);
            if (!skuClient.a()) {
                l4_2 eventLogger6 = skuClient.f;
                r1.f_2 billingResult3 = r_2.k;
                eventLogger6.x(i1.e_2.y(2, 8, billingResult3));
                detailsListener.handleSkuDetails(billingResult3, null);
            } else if (TextUtils.isEmpty("subs")) {
                s_2.e("BillingClient", "Please fix the input params. SKU type can't be empty.");
                l4_2 eventLogger7 = skuClient.f;
                r1.f_2 billingResult4 = r_2.e;
                eventLogger7.x(i1.e_2.y(49, 8, billingResult4));
                detailsListener.handleSkuDetails(billingResult4, null);
            } else if (skuClient.g(new i5_2(skuClient, "subs", skuList, detailsListener), 30000, new j_2(skuClient, detailsListener, 6), skuClient.c()) == null) {
                r1.f_2 error = skuClient.e();
                skuClient.f.x(i1.e_2.y(25, 8, error));
                detailsListener.handleSkuDetails(error, null);
            }
        } else {
            LinkedList linkedList = new LinkedList();
            // Every id is queried as type "subs".
            for (String productId : (ArrayList<String>) arrayList) {
                m_2 productBuilder = new m_2();
                productBuilder.a = productId;
                productBuilder.b = "subs";
                // A null product id throws before any query is sent.
                if (productId != null) {
                    linkedList.add(new n_2(productBuilder));
                } else {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
            }
            androidx.activity.result.l_2 paramsBuilder = new androidx.activity.result.l_2();
            // An empty id list throws here on the product details path, while the SkuDetails path
            // above passes an empty list on.
            if (linkedList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet hashSet = new HashSet();
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                n_2 queryProduct = (n_2) it.next();
                // play_pass_subs entries are left out of the type set, so they can be mixed with
                // any other type.
                if (!"play_pass_subs".equals(queryProduct.b)) {
                    hashSet.add(queryProduct.b);
                }
            }
            // Example: ids ["a","b"] both become "subs", the set is {"subs"} of size 1, and the
            // query proceeds.
            if (hashSet.size() <= 1) {
                paramsBuilder.g = x2_2.v(linkedList);
                r1.b_2 productClient = this.billingClient;
                o_2 product = new o_2(paramsBuilder);
                ProductDetailsListener detailsListener2 = new ProductDetailsListener(this, onDone);
                // Failures on this path call handleProductDetails with an empty list rather than
                // null.
                if (!productClient.a()) {
                    l4_2 eventLogger8 = productClient.f;
                    r1.f_2 billingResult5 = r_2.k;
                    eventLogger8.x(i1.e_2.y(2, 7, billingResult5));
                    detailsListener2.handleProductDetails(billingResult5, new ArrayList());
                } else if (!productClient.q) {
                    s_2.e("BillingClient", "Querying product details is not supported.");
                    l4_2 eventLogger9 = productClient.f;
                    r1.f_2 billingResult6 = r_2.p;
                    eventLogger9.x(i1.e_2.y(20, 7, billingResult6));
                    detailsListener2.handleProductDetails(billingResult6, new ArrayList());
                } else if (productClient.g(new v_2(productClient, product, detailsListener2, 0), 30000, new j_2(productClient, detailsListener2, 4), productClient.c()) == null) {
                    r1.f_2 error2 = productClient.e();
                    productClient.f.x(i1.e_2.y(25, 7, error2));
                    detailsListener2.handleProductDetails(error2, new ArrayList());
                }
            } else {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
        }
    }

    // Called by the billing client when purchases change
    public final void k(r1.f_2 billingResult, List list) {
        // Known Play Billing codes used below: 0 is OK, 1 is user cancelled and 7 is item already
        // owned.
        int responseCode = billingResult.b;
        Log.i("PhotomyneBillingProxy", "onPurchasesUpdated with response code " + responseCode + " list: " + list);
        if (responseCode == 7) {
            // Item already owned: query the existing subscriptions
            r1.b_2 client = this.billingClient;
            r1.a_2 queryParams = new r1.a_2(2, 0);
            queryParams.g = "subs";
            // Starts a query for existing "subs" purchases handled by PurchasesListener with code
            // 1, and code 7 then continues into the branch below, which also calls
            // onPurchaseFailed.
            client.b(new r1.a_2(queryParams), new PurchasesListener(this, 1));
        }
        // OK with a null list falls to the branches below; since its code is not 1, it is reported
        // as onPurchaseFailed.
        if (responseCode == 0 && list != null) {
            if (this.analyticsEnabled) {
                Analytics.logEvent("SUBSCRIPTION_PURCHASED", null);
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // An unacknowledged purchase is only acknowledged here; savePurchase and
                // onPurchaseCompleted run only for purchases already marked acknowledged.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    acknowledgePurchase(purchase);
                } else {
                    savePurchase(purchase);
                    if (this.listener != null) {
                        this.listener.onPurchaseCompleted();
                    }
                }
            }
        } else if (responseCode != 1) {
            BillingListener billingListener = this.listener;
            if (billingListener != null) {
                billingListener.onPurchaseFailed();
            }
        } else if (this.analyticsEnabled) {
            Analytics.logEvent("SUBSCRIPTION_CANCEL", null);
            BillingListener billingListener2 = this.listener;
            if (billingListener2 != null) {
                billingListener2.onPurchaseCancelled();
            }
        }
    }

    /**
     * Takes one upgrade-check answer, keeps the largest expiry seen, and stores it once every
     * expected answer has come in; crash reporting is turned off on entry and turned back on only
     * in the write branch.
     */
    public final void setBundleExpireDate(long expireDate) {
        CrashReporter.getInstance().setEnabled(false);
        int pending = this.pendingUpgradeCount;
        // The count never drops below 0, so extra calls after it reaches 0 each act as a final
        // answer.
        if (pending > 0) {
            this.pendingUpgradeCount = pending - 1;
        }
        // Example: pending 2 and stored 0; a call with 500 leaves pending 1 and max 500 with no
        // write; a call with 300 leaves pending 0 and max 500, so 500 is written.
        if (expireDate > this.bundleExpireDate) {
            this.bundleExpireDate = expireDate;
        }
        // Store the result once every queried package has answered
        if (this.pendingUpgradeCount == 0 && this.preferences.getLong("BundleExpireDate", 0) != this.bundleExpireDate) {
            // Writes only when the value changed, so a repeated identical result neither fires
            // onBundleStatusChanged nor reaches the setEnabled(true) call.
            this.preferences.edit().putLong("BundleExpireDate", this.bundleExpireDate).apply();
            // The listener is told only when details for sku are already loaded.
            if (getSelectedDetails() != null && this.listener != null) {
                Logger2.log(new Object[0]);
                this.listener.onBundleStatusChanged();
            }
            CrashReporter.getInstance().setEnabled(true);
        }
    }

    /**
     * Builds purchase parameters from either ProductDetails or SkuDetails, checks them and the
     * client's capabilities, then fetches a buy intent, blocking up to 5000 ms, and starts
     * ProxyBillingActivity with it; failures are reported through flowClient.d.
     */
    public final void startPurchase(FragmentActivity activity, BillingProduct product) {
        r1.j_2 productDetails = product.productDetails;
        List productParamsList;
        ArrayList skuDetailsList;
        // Products with productDetails use the ProductDetails path; otherwise the product's
        // skuDetails is wrapped in a one-element list.
        if (productDetails != null) {
            l4_2 paramsBuilder = new l4_2(0);
            paramsBuilder.g = productDetails;
            // The token from a() is a default that the subscription branch below overwrites.
            if (productDetails.a() != null) {
                paramsBuilder.h = productDetails.a().b;
            }
            // Subscriptions use the token of their first offer
            if (productDetails.d.equals("subs")) {
                paramsBuilder.h = ((i_2) productDetails.h.get(0)).a;
            }
            // Either value missing throws a NullPointerException before the client is touched.
            if ((r1.j_2) paramsBuilder.g == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if ((String) paramsBuilder.h == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }
            Object[] params = {new r1.d_2(paramsBuilder)};
            w2.g_2.d(1, params);
            y_2 immutableParams = l4.o_2.l(1, params);
            productParamsList = new ArrayList<>(immutableParams);
            skuDetailsList = null;
        } else {
            skuDetailsList = new ArrayList<>();
            skuDetailsList.add(product.skuDetails);
            productParamsList = null;
        }
        // Recorded before the readiness check, so a failed start still leaves this product
        // selected.
        selectedDetails = product;
        r1.b_2 client = billingClient;
        // With no client, or when its a() check is false, the method only logs and returns; no
        // listener callback is made.
        if (client == null || !client.a()) {
            Log.d("PhotomyneBillingProxy", "PhotomyneBillingProxy.startPurchase: " + billingClient);
            r1.f_2 resultBuilder = r1.f_2.b();
            resultBuilder.b = -1;
            resultBuilder.c = "Billing not initialized";
            resultBuilder.a();
            return;
        }
        r1.b_2 flowClient = billingClient;
        // Exactly one of the two lists must be non-empty, and the two checks below throw for none
        // or both.
        boolean hasSkuDetails = skuDetailsList != null && !skuDetailsList.isEmpty();
        boolean hasProductDetails = productParamsList != null && !productParamsList.isEmpty();
        if (!hasSkuDetails && !hasProductDetails) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (hasSkuDetails && hasProductDetails) {
            throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
        }
        if (hasSkuDetails) {
            if (skuDetailsList.contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            // With one SKU the type and package checks are skipped; with more, each pair not
            // involving play_pass_subs must match in both type and package name.
            if (skuDetailsList.size() > 1) {
                SkuDetails first = (SkuDetails) skuDetailsList.get(0);
                String type = first.a();
                int size = skuDetailsList.size();
                for (int index = 0; index < size; index++) {
                    SkuDetails other = (SkuDetails) skuDetailsList.get(index);
                    // play_pass_subs on either side exempts that pair from the type match.
                    if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs") && !type.equals(other.a())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String packageName = first.b.optString("packageName");
                int packageCount = skuDetailsList.size();
                for (int index = 0; index < packageCount; index++) {
                    SkuDetails other = (SkuDetails) skuDetailsList.get(index);
                    if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                            && !packageName.equals(other.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
        } else {
            // Every entry must be non-null, and each entry after the first must share the first
            // entry's product type unless it is play_pass_subs.
            r1.d_2 first = (r1.d_2) productParamsList.get(0);
            for (int index = 0; index < productParamsList.size(); index++) {
                r1.d_2 params = (r1.d_2) productParamsList.get(index);
                if (params == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                if (index != 0) {
                    r1.j_2 details = params.a;
                    if (!details.d.equals(first.a.d) && !details.d.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
            }
            // Package names must match across entries unless either side is play_pass_subs.
            String packageName = first.a.b.optString("packageName");
            for (r1.d_2 params : (List<r1.d_2>) productParamsList) {
                if (!first.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                        && !packageName.equals(params.a.b.optString("packageName"))) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }
        }
        r1.e_2 flowParams = new r1.e_2();
        // True when the first item carries a package name; a true value later requires the
        // client's k flag.
        flowParams.a = hasSkuDetails && !((SkuDetails) skuDetailsList.get(0)).b.optString("packageName").isEmpty()
                || hasProductDetails && !((r1.d_2) productParamsList.get(0)).a.b.optString("packageName").isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        boolean hasOldSku = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldSku && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // Replacement settings all stay empty here, so no prorationMode or oldSkuPurchaseToken is
        // added to the bundle below.
        androidx.activity.result.j_2 updateParams = new androidx.activity.result.j_2();
        updateParams.h = null;
        updateParams.f = 0;
        updateParams.g = 0;
        updateParams.i = null;
        flowParams.d = updateParams;
        // SKU list and product list are both non-null afterwards, so the iterators below never see
        // a null.
        flowParams.f = skuDetailsList != null ? new ArrayList<>(skuDetailsList) : new ArrayList<>();
        flowParams.g = false;
        x2_2 productList;
        if (productParamsList != null) {
            productList = x2_2.v(productParamsList);
        } else {
            // With no product params an empty list is used instead of null.
            productList = com.google.android.gms.internal.play_billing.b_2.o;
        }
        flowParams.e = productList;
        // When a() is false, the client's d method is given r_2.k and no request is made.
        if (!flowClient.a()) {
            l4_2 eventLogger = flowClient.f;
            r1.f_2 billingResult = r_2.k;
            eventLogger.x(i1.e_2.y(2, 2, billingResult));
            flowClient.d(billingResult);
            return;
        }
        ArrayList skuList = new ArrayList<>();
        skuList.addAll(flowParams.f);
        x2_2 products = flowParams.e;
        Iterator skuIterator = skuList.iterator();
        // The id and type sent come from the first SKU if there is one, else from the first
        // product.
        SkuDetails firstSku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
        Iterator productIterator = products.iterator();
        r1.d_2 firstProduct = (r1.d_2) (productIterator.hasNext() ? productIterator.next() : null);
        String productId;
        String productType;
        if (firstSku != null) {
            productId = firstSku.b.optString("productId");
            productType = firstSku.a();
        } else {
            r1.j_2 details = firstProduct.a;
            productId = details.c;
            productType = details.d;
        }
        // A subscription purchase needs the client's i flag; without it r_2.m is reported.
        if (productType.equals("subs") && !flowClient.i) {
            s_2.e("BillingClient", "Current client doesn't support subscriptions.");
            l4_2 eventLogger2 = flowClient.f;
            r1.f_2 billingResult2 = r_2.m;
            eventLogger2.x(i1.e_2.y(9, 2, billingResult2));
            flowClient.d(billingResult2);
            return;
        }
        androidx.activity.result.j_2 currentUpdate = flowParams.d;
        // Any extra parameter, including a package name recorded in flowParams.a, needs the
        // client's k flag or the flow stops with r_2.g.
        if ((flowParams.b != null || flowParams.c != null || (String) currentUpdate.i != null || currentUpdate.f != 0
                || currentUpdate.g != 0 || flowParams.a || flowParams.g) && !flowClient.k) {
            s_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
            l4_2 eventLogger3 = flowClient.f;
            r1.f_2 billingResult3 = r_2.g;
            eventLogger3.x(i1.e_2.y(18, 2, billingResult3));
            flowClient.d(billingResult3);
            return;
        }
        // More than one SKU needs the client's p flag, and any ProductDetails entry needs its q
        // flag.
        if (skuList.size() > 1 && !flowClient.p) {
            s_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
            l4_2 eventLogger4 = flowClient.f;
            r1.f_2 billingResult4 = r_2.n;
            eventLogger4.x(i1.e_2.y(19, 2, billingResult4));
            flowClient.d(billingResult4);
            return;
        }
        if (!products.isEmpty() && !flowClient.q) {
            s_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
            l4_2 eventLogger5 = flowClient.f;
            r1.f_2 billingResult5 = r_2.p;
            eventLogger5.x(i1.e_2.y(20, 2, billingResult5));
            flowClient.d(billingResult5);
            return;
        }
        Handler handler = flowClient.c;
        Future future;
        // Clients with the k flag send the full extras bundle; the others use the plain request in
        // the else branch.
        if (flowClient.k) {
            Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", flowClient.b);
            androidx.activity.result.j_2 prorationParams = flowParams.d;
            // A non-zero g value takes precedence over f for prorationMode.
            if (prorationParams.g != 0) {
                bundle.putInt("prorationMode", prorationParams.g);
            } else if (prorationParams.f != 0) {
                bundle.putInt("prorationMode", prorationParams.f);
            }
            if (!TextUtils.isEmpty(flowParams.b)) {
                bundle.putString("accountId", flowParams.b);
            }
            if (!TextUtils.isEmpty(flowParams.c)) {
                bundle.putString("obfuscatedProfileId", flowParams.c);
            }
            if (flowParams.g) {
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
            }
            if (!TextUtils.isEmpty((String) flowParams.d.h)) {
                bundle.putString("oldSkuPurchaseToken", (String) flowParams.d.h);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("oldSkuPurchaseId", null);
            }
            if (!TextUtils.isEmpty((String) flowParams.d.i)) {
                bundle.putString("originalExternalTransactionId", (String) flowParams.d.i);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("paymentsPurchaseParams", null);
            }
            // The pending-purchases and alternative-billing extras mirror the client's l and t
            // flags.
            if (flowClient.l) {
                bundle.putBoolean("enablePendingPurchases", true);
            }
            if (flowClient.t) {
                bundle.putBoolean("enableAlternativeBilling", true);
            }
            // SKU path: each list gets exactly one entry per SKU, so positions line up across
            // lists even when a value is empty.
            if (!skuList.isEmpty()) {
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> offerIds = new ArrayList<>();
                ArrayList<Integer> offerTypes = new ArrayList<>();
                ArrayList<String> serializedDocIds = new ArrayList<>();
                boolean hasOfferIdToken = false;
                boolean hasOfferId = false;
                boolean hasOfferType = false;
                boolean hasSerializedDocId = false;
                for (Object item : skuList) {
                    JSONObject json = ((SkuDetails) item).b;
                    if (!json.optString("skuDetailsToken").isEmpty()) {
                        detailsTokens.add(json.optString("skuDetailsToken"));
                    }
                    String offerIdToken = json.optString("offerIdToken");
                    if (offerIdToken.isEmpty()) {
                        offerIdToken = json.optString("offer_id_token");
                    }
                    String offerId = json.optString("offer_id");
                    int offerType = json.optInt("offer_type");
                    String serializedDocId = json.optString("serializedDocid");
                    offerIdTokens.add(offerIdToken);
                    // A list is sent only if at least one SKU has a non-empty value; example: two
                    // SKUs where only the second has offer_id "x" gives SKU_OFFER_ID_LIST ["",
                    // "x"].
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                    offerIds.add(offerId);
                    hasOfferId |= !TextUtils.isEmpty(offerId);
                    offerTypes.add(Integer.valueOf(offerType));
                    hasOfferType |= offerType != 0;
                    hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                    serializedDocIds.add(serializedDocId);
                }
                if (!detailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                if (hasOfferIdToken) {
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (hasOfferId) {
                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                }
                if (hasOfferType) {
                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                }
                if (hasSerializedDocId) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                }
                // The first SKU travels as the main product id, so only items from index 1 onward
                // are sent as additional SKUs with their types.
                if (skuList.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                    for (int index = 1; index < skuList.size(); index++) {
                        additionalSkus.add(((SkuDetails) skuList.get(index)).b.optString("productId"));
                        additionalSkuTypes.add(((SkuDetails) skuList.get(index)).a());
                    }
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
            } else {
                // Product path: products is non-empty here because the list checks above required
                // it, so size - 1 is at least 0.
                ArrayList<String> additionalSkus = new ArrayList<>(products.size() - 1);
                ArrayList<String> additionalSkuTypes = new ArrayList<>(products.size() - 1);
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> offerTokens = new ArrayList<>();
                ArrayList<String> serializedDocIds = new ArrayList<>();
                for (int index = 0; index < products.size(); index++) {
                    r1.d_2 params = (r1.d_2) products.get(index);
                    r1.j_2 details = params.a;
                    if (!details.f.isEmpty()) {
                        detailsTokens.add(details.f);
                    }
                    // Offer tokens are always sent, one per product, which in turn requires the
                    // client's n flag below.
                    offerTokens.add(params.b);
                    String serializedDocId = details.g;
                    // Unlike the SKU path, empty serialized doc ids are skipped, so this list can
                    // be shorter than the product list.
                    if (!TextUtils.isEmpty(serializedDocId)) {
                        serializedDocIds.add(serializedDocId);
                    }
                    if (index > 0) {
                        additionalSkus.add(((r1.d_2) products.get(index)).a.c);
                        additionalSkuTypes.add(((r1.d_2) products.get(index)).a.d);
                    }
                }
                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                if (!detailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                if (!serializedDocIds.isEmpty()) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                }
                if (!additionalSkus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
            }
            // An offer token list needs the client's n flag; without it r_2.o is reported.
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !flowClient.n) {
                l4_2 eventLogger6 = flowClient.f;
                r1.f_2 billingResult6 = r_2.o;
                eventLogger6.x(i1.e_2.y(21, 2, billingResult6));
                flowClient.d(billingResult6);
                return;
            }
            boolean hasPackageName;
            // hasPackageName records whether a package name was sent, and it decides whether the
            // API 15 request can be used.
            if (firstSku != null && !TextUtils.isEmpty(firstSku.b.optString("packageName"))) {
                bundle.putString("skuPackageName", firstSku.b.optString("packageName"));
                hasPackageName = true;
            } else if (firstProduct != null && !TextUtils.isEmpty(firstProduct.a.b.optString("packageName"))) {
                bundle.putString("skuPackageName", firstProduct.a.b.optString("packageName"));
                hasPackageName = true;
            } else {
                hasPackageName = false;
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null);
            }
            // A PROXY_PACKAGE extra on the launching activity's intent is forwarded with that
            // package's version name, or "package not found" when it is not installed.
            Intent intent = activity.getIntent();
            if (intent == null) {
                s_2.e("BillingClient", "Activity's intent is null.");
            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                bundle.putString("proxyPackage", proxyPackage);
                try {
                    bundle.putString("proxyPackageVersion",
                            flowClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    bundle.putString("proxyPackageVersion", "package not found");
                }
            }
            // Example: a client with q set and a non-empty products list uses 17; otherwise o with
            // a package name gives 15, l alone gives 9, and 6 is the fallback.
            int apiVersion = flowClient.q && !products.isEmpty() ? 17 : flowClient.o && hasPackageName ? 15 : flowClient.l ? 9 : 6;
            future = flowClient.g(new w_2(flowClient, apiVersion, productId, productType, flowParams, bundle), 5000L, null, handler);
        } else {
            future = flowClient.g(new v_2(flowClient, productId, productType, 2), 5000L, null, handler);
        }
        try {
            // Blocks the calling thread for up to 5000 ms waiting for the buy-intent bundle.
            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = s_2.a("BillingClient", bundle);
            String debugMessage = s_2.c("BillingClient", bundle);
            // A non-zero response code is reported through flowClient.d, and no activity is
            // started.
            if (responseCode != 0) {
                s_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                r1.f_2 resultBuilder = r1.f_2.b();
                resultBuilder.b = responseCode;
                resultBuilder.c = debugMessage;
                r1.f_2 result = resultBuilder.a();
                flowClient.f.x(i1.e_2.y(3, 2, result));
                flowClient.d(result);
                return;
            }
            // The PendingIntent from BUY_INTENT is handed to ProxyBillingActivity, which the
            // calling activity starts.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
        } catch (TimeoutException | CancellationException e) {
            s_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
            l4_2 eventLogger7 = flowClient.f;
            r1.f_2 billingResult7 = r_2.l;
            eventLogger7.x(i1.e_2.y(4, 2, billingResult7));
            flowClient.d(billingResult7);
        } catch (Exception e) {
            s_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
            l4_2 eventLogger8 = flowClient.f;
            r1.f_2 billingResult8 = r_2.k;
            eventLogger8.x(i1.e_2.y(5, 2, billingResult8));
            flowClient.d(billingResult8);
        }
    }

    /**
     * Stores the purchase as the receipt with an expiry one calendar year after its purchaseTime;
     * any exception is swallowed and leaves whatever was already written.
     */
    public final void savePurchase(Purchase purchase) {
        SharedPreferences sharedPreferences = this.preferences;
        try {
            // The receipt is treated as valid for one year from the purchase time
            Date date = new Date(purchase.c.optLong("purchaseTime"));
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // Field 1 is Calendar.YEAR, so this adds one year to the purchase time, in
            // milliseconds.
            instance.add(1, 1);
            // ExpireDate is applied before Receipt; hasValidReceipt needs both, so access counts
            // only once the second write is in place.
            sharedPreferences.edit().putLong("ExpireDate", instance.getTimeInMillis()).apply();
            sharedPreferences.edit().putString("Receipt", purchase.toString()).apply();
        } catch (Exception ignored) {
        }
    }
}
