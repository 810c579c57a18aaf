/*
 * Closes the "done" dialog in two steps. Kind 0 fades the dialog root to transparent and, when the
 * fade ends, runs a kind-1 instance for the same dialog. Any other kind hides the loading
 * container, dismisses the dialog, and may request an in-app review.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quarenex.crop.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import logging.Logger2;

import java.util.concurrent.TimeUnit;

public final class CropDialogTask implements Runnable {
    public final int kind;
    public final CropFragment fragment;
    public final Dialog dialog;

    public CropDialogTask(CropFragment cropFragment, Dialog dialog, int i) {
        this.kind = i;
        this.fragment = cropFragment;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        CropFragment cropFragment = this.fragment;
        Dialog dialog = this.dialog;
        switch (kind) {
            case 0: {
                // The follow-up task is chained through withEndAction, so it is dismissed only
                // after the fade completes.
                dialog.findViewById(R.id.dialog_root).animate().alpha(0.0f).withEndAction(new CropDialogTask(cropFragment, dialog, 1)).start();
                return;
            }
            default: {
                View view = cropFragment.loadingContainer;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                dialog.dismiss();
                // The fragment can lose its activity during the delay, and requireActivity would
                // then throw, so the review step is skipped.
                if (cropFragment.getActivity() != null) {
                    SharedPreferences preferences = cropFragment.requireActivity().getPreferences(Context.MODE_PRIVATE);
                    // A review is requested only after a crop has been recorded and more than a
                    // day has passed since pref_last_shown. For example, 90,000,000 ms elapsed is
                    // more than 86,400,000, so the request goes ahead. The default of 0 lets a
                    // missing timestamp pass.
                    if (preferences.getBoolean("photo cropped", false)) {
                        long lastShown = preferences.getLong("pref_last_shown", 0);
                        if (System.currentTimeMillis() - lastShown > TimeUnit.DAYS.toMillis(1)) {
                            FragmentActivity requireActivity = cropFragment.requireActivity();
                            Logger2.checkArgs(new Object[0]);
                            // The application context is preferred, with the activity as a
                            // fallback.
                            Context applicationContext = requireActivity.getApplicationContext();
                            if (applicationContext == null) {
                                applicationContext = requireActivity;
                            }
                            ReviewManager reviewManager = ReviewManagerFactory.create(applicationContext);
                            // Without the Play Store the request fails: the listener logs it.
                            Task<ReviewInfo> task = reviewManager.requestReviewFlow();
                            // The activity and manager are handed to ReviewFlowListener, which
                            // receives the completed request.
                            task.addOnCompleteListener(new ReviewFlowListener(requireActivity, reviewManager));
                        }
                    }
                }
                return;
            }
        }
    }
}
