package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import logging.Logger2;

/**
 * Answers a sibling app's com.quarenex.checkupgrade through its "pendingIntent": "ExpireDate" is
 * this app's own receipt expiry, or 0 without a valid receipt. A check with no "pendingIntent"
 * gets no answer.
 */
public final class UpgradeCheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("Billing", 0);
        long expireDate = BillingProxy.hasValidReceipt(preferences) ? preferences.getLong("ExpireDate", 0) : 0;
        PendingIntent pendingIntent = intent.getParcelableExtra("pendingIntent");
        if (pendingIntent == null) {
            return;
        }
        try {
            pendingIntent.send(context, Activity.RESULT_OK, new Intent().putExtra("ExpireDate", expireDate));
        } catch (PendingIntent.CanceledException e) {
            Logger2.logError(new Object[]{e});
        }
    }
}
