/*
 * Shows the post-purchase dialog. showDialog replaces any dialog under the "dialog" tag and shows
 * the new one in a back-stack transaction. onCreateView loads the app list once, picks texts by
 * paid, wires the continue button to ActionClickListener type 0 and posts work onto the horizontal
 * app list. onStart then stretches the window to full width. ItemAdapter and SpacingDecoration in
 * mode 0 read this dialog's apps list.
 */
package app.promo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingProxy;
import app.moreapps.AppIconCache;
import app.tasks.FirebaseRunnable;

import com.quarenex.crop.R;

import java.util.List;

/**
 * Dialog shown after a purchase. paid chooses the texts, and onDismissAction runs when the dialog
 * is dismissed, but not when it goes down with its activity after the state was saved: the
 * fragment factory rebuilds it then.
 */
public final class AfterPurchaseDialog extends DialogFragment {
    /**
     * Kept so that ActionClickListener type 0 can reach the fragment manager holding this dialog.
     */
    public final FragmentActivity activity;
    public final boolean paid;
    public Runnable onDismissAction;
    /**
     * Raw list whose elements ItemAdapter mode 0 casts to App. It is filled only when null, so a
     * recreated view keeps the list loaded the first time.
     */
    public List apps;

    public AfterPurchaseDialog(FragmentActivity activity, boolean paid) {
        this.activity = activity;
        this.paid = paid;
    }

    /**
     * A dialog already under the "dialog" tag is dismissed without running its action, so repeated
     * calls replace the dialog rather than stack it. ActionClickListener type 0 looks up the same
     * tag.
     */
    public static void showDialog(FragmentActivity activity, WelcomeRunnable onDismissAction, boolean paid) {
        AfterPurchaseDialog afterPurchaseDialog =
                new AfterPurchaseDialog(activity, paid);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            ((AfterPurchaseDialog) fragment).onDismissAction = null;
            ((AfterPurchaseDialog) fragment).dismiss();
        }

        // The show transaction goes on the back stack, so back navigation pops the dialog as a
        // transaction.
        fragmentTransaction.addToBackStack(null);
        // The action is attached before show, so it is in place for any later dismissal.
        afterPurchaseDialog.onDismissAction = onDismissAction;
        afterPurchaseDialog.show(fragmentTransaction, "dialog");
    }

    @Override
    public int getTheme() {
        return R.style.RoundedCornersDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.apps == null) {
            this.apps = AppIconCache.loadApps(getContext());
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_after_purchase, container, false);

        TextView subtitle3 = (TextView) view.findViewById(R.id.subtitle3);
        TextView subtitle4 = (TextView) view.findViewById(R.id.subtitle4);

        if (this.paid) {
            subtitle3.setText(R.string.ater_purchase_title_paid);
            subtitle4.setText(R.string.after_purchase_text_paid);
        }
        else {
            subtitle3.setText(R.string.ater_purchase_title_free);
            // Remaining trial days are rounded up. For example, 0.2 becomes 1 and fills "1" with
            // an empty suffix, while 2.5 becomes 3 and fills "3" with the suffix "s".
            int trialDays = (int) Math.ceil(BillingProxy.getRemainingTrialDays(requireContext()));
            subtitle4.setText(getString(R.string.after_purchase_text_not_paid,
                    trialDays, (trialDays == 1 ? "" : "s")));
        }

        Button button = (Button) view.findViewById(R.id.continue_btn);

        button.setOnClickListener(new ActionClickListener(0, this));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dlg_apps_grid);
        // horizontal list
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // The posted runnable runs later on the main thread, after the view is attached, rather
        // than inside onCreateView.
        recyclerView.post(new FirebaseRunnable(this, 4, recyclerView));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.onDismissAction != null && !isStateSaved()) {
            this.onDismissAction.run();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        // This is done in onStart because the dialog window exists by then. It returns early when
        // there is no dialog or no window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
