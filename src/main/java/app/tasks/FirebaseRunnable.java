package app.tasks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quarenex.bebase.fragments.MoreAppsFragment;

import app.billing.BillingProxy;
import app.promo.AfterPurchaseDialog;
import app.promo.ItemAdapter;
import app.promo.SpacingDecoration;

/**
 * Posted steps; the kind picks the step and the types of target and arg. 3: BillingProxy connects to
 * the billing service for the activity; 4: the after-purchase dialog's list of app icons gets its
 * adapter and spacing; 5: MoreAppsFragment shows the subscription text; 7: the
 * options footer, once laid out, moves down to the bottom of the screen when the page is shorter;
 * 16: the messaging token completes the TaskCompletionSource.
 */
public final class FirebaseRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public FirebaseRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3:
                ((BillingProxy) this.target).connectToBillingService((Activity) this.arg);
                break;

            case 4:
                AfterPurchaseDialog dialog = (AfterPurchaseDialog) this.target;
                RecyclerView list = (RecyclerView) this.arg;
                list.setAdapter(new ItemAdapter(dialog, 0));
                list.addItemDecoration(new SpacingDecoration(dialog, 0));
                break;

            case 5:
                ((MoreAppsFragment) this.target).subscriptionText.setText((CharSequence) this.arg);
                break;

            case 7:
                View footer = (View) this.target;
                View root = (View) this.arg;
                int[] footerLocation = new int[2];
                int[] rootLocation = new int[2];
                footer.getLocationInWindow(footerLocation);
                root.getLocationInWindow(rootLocation);
                int gap = rootLocation[1] + root.getHeight() - (footerLocation[1] + footer.getHeight());
                if (gap > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
                    params.topMargin += gap;
                    footer.setLayoutParams(params);
                }
                break;

            default:
                FirebaseMessaging messaging = (FirebaseMessaging) this.target;
                TaskCompletionSource source = (TaskCompletionSource) this.arg;
                try {
                    source.setResult(messaging.blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
        }
    }
}
