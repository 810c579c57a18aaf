package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.a0_2;

import applog.AppLogger;

import com.quarenex.crop.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.j5_2;

import errors.StatusException;

import listeners.TaskRemovalListener;

import logutil.Logger2;

import playlog.PlayLogger;

import review.ReviewClient;

import reviewerrors.ReviewErrorCodes;

import reviewflow.ReviewFlowListener;

import reviewservice.ServiceConnectionManager;
import reviewservice.ServiceTask;

import tasks.PendingResult;
import tasks.TaskCompletionSource;

import taskutil.TaskUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Kind 0 fades the done dialog and chains kind 1. Kind 1 tears the UI down and may start the
 * in-app review flow.
 */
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
                int mode = CropFragment.DEFAULT_MODE;
                cropFragment.getClass();
                // withEndAction runs kind 1 only after the fade ends, so the dialog is dismissed
                // at alpha 0.
                dialog.findViewById(R.id.dialog_root).animate().alpha(0.0f).withEndAction(new CropDialogTask(cropFragment, dialog, 1)).start();
                return;
            }
            default: {
                int mode = CropFragment.DEFAULT_MODE;
                View view = cropFragment.loadingContainer;
                if (view != null) {
                    view.setVisibility(8);
                }
                dialog.dismiss();
                // The fragment may have detached during the delay and fade. requireActivity would
                // then throw, so the review step is skipped.
                if (cropFragment.getActivity() != null) {
                    SharedPreferences preferences = cropFragment.requireActivity().getPreferences(0);
                    // A review is considered only after the "photo cropped" flag is set and more
                    // than one day has passed since pref_last_shown. The timestamp defaults to 0,
                    // so a first check always clears the one-day gate.
                    if (preferences.getBoolean("photo cropped", false)) {
                        long lastShown = preferences.getLong("pref_last_shown", 0);
                        if (System.currentTimeMillis() - lastShown > TimeUnit.DAYS.toMillis(1)) {
                            a0_2 requireActivity = cropFragment.requireActivity();
                            AppLogger.instance.getClass();
                            Logger2.checkArgs(new Object[0]);
                            Context applicationContext = requireActivity.getApplicationContext();
                            // Falls back to the activity itself when no application context is
                            // available.
                            if (applicationContext == null) {
                                applicationContext = requireActivity;
                            }
                            ReviewClient reviewClient = new ReviewClient(applicationContext);
                            j5_2 reviewManager = new j5_2(reviewClient);
                            ReviewClient client = (ReviewClient) reviewManager.g;
                            PlayLogger logger = ReviewClient.logger;
                            Object[] objArr = {client.packageName};
                            logger.info("requestInAppReview (%s)", objArr);
                            PendingResult task;
                            // With no service connection, the request becomes an already-failed
                            // task with code -1. Details text is added only if ReviewErrorCodes
                            // has an entry for -1.
                            if (client.connection == null) {
                                if (Log.isLoggable("PlayCore", 6)) {
                                    Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
                                }
                                Locale locale = Locale.getDefault();
                                HashMap messages = ReviewErrorCodes.messages;
                                Integer errorCode = -1;
                                String details = !messages.containsKey(errorCode) ? ""
                                        : (String) messages.get(errorCode)
                                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                        + (String) ReviewErrorCodes.anchors.get(errorCode) + ")";
                                String message = String.format(locale, "Review Error(%d): %s", -1, details);
                                Status status = new Status(message, -1);
                                task = TaskUtils.forFailure(new StatusException(status));
                            } else {
                                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                                ServiceConnectionManager connection = client.connection;
                                ServiceTask requestTask = new ServiceTask(client, taskCompletionSource, taskCompletionSource, 2);
                                // The completion source is tracked under the connection lock
                                // before any work is posted, with a listener attached when its
                                // task completes.
                                synchronized (connection.lock) {
                                    connection.pendingTasks.add(taskCompletionSource);
                                    taskCompletionSource.task.addCompleteListener(new TaskRemovalListener(connection, taskCompletionSource, 1));
                                }
                                synchronized (connection.lock) {
                                    // A count already above 0 only produces a log line; the
                                    // request is still posted below.
                                    if (connection.connectionCount.getAndIncrement() > 0) {
                                        PlayLogger connectionLogger = connection.logger;
                                        connectionLogger.getClass();
                                        if (Log.isLoggable("PlayCore", 3)) {
                                            Log.d("PlayCore", PlayLogger.format(connectionLogger.tag, "Already connected to the service.", new Object[0]));
                                        }
                                    }
                                }
                                // The request itself runs on the connection's handler, not on this
                                // thread.
                                connection.getHandler().post(new ServiceTask(connection, taskCompletionSource, requestTask, 0));
                                task = taskCompletionSource.task;
                            }
                            // The listener is attached to either the failed or the live task, so
                            // it sees both outcomes.
                            task.addCompleteListener(new ReviewFlowListener(requireActivity, reviewManager, 0));
                        }
                    }
                }
                return;
            }
        }
    }
}
