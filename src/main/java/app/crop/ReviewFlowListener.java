package app.crop;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import logging.Logger2;

/**
 * The in-app review request has completed. On success the review flow is launched and
 * the time is stored as "pref_last_shown"; on failure the error is logged.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final Activity activity;
    public final ReviewManager manager;

    public ReviewFlowListener(Activity activity, ReviewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            Logger2.logError(new Object[]{"Review request failed", task.getException()});
            return;
        }
        manager.launchReviewFlow(activity, task.getResult());
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putLong("pref_last_shown", System.currentTimeMillis()).apply();
    }
}
