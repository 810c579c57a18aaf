package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.billing.CallbackRegistry;
import app.billing.RunnableConsumer;
import logging.Logger2;

/**
 * Task callbacks of the start. Kind 0: the messaging token task is done, log the token; 1: the remote
 * config is settled (fetched or not), run and clear the resume callbacks; 4: the fetch response
 * continues as a null result.
 */
public final class TaskListener implements OnCompleteListener, SuccessContinuation {
    public final int kind;

    public TaskListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                if (task.isSuccessful()) {
                    Logger2.log(new Object[]{"messaging token", task.getResult()});
                } else {
                    Logger2.logWarning(new Object[]{"messaging token failed", task.getException()});
                }
                break;

            default:
                CallbackRegistry.resumeCallbacks.forEach(new RunnableConsumer());
                CallbackRegistry.resumeCallbacks.clear();
                break;
        }
    }

    @Override
    public Task then(Object response) {
        return Tasks.forResult(null);
    }
}
