// Stand-in for the Google Play services tasks library's Task: one result or one failure, delivered
// to its completion listeners on the main looper.
package k6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class i_2<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /**
     * addOnCompleteListener(activity, listener): the listener runs on the main looper once the task
     * completes (at once if it already has), unless the activity has been destroyed by then.
     */
    public i_2<TResult> b(final Activity activity, final d_2<TResult> listener) {
        Runnable delivery = () -> {
            if (activity == null || !activity.isDestroyed()) {
                listener.b(this);
            }
        };
        synchronized (lock) {
            if (!complete) {
                pending.add(delivery);
                return this;
            }
        }
        new Handler(Looper.getMainLooper()).post(delivery);
        return this;
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    void setResult(TResult value) {
        finish(value, null);
    }

    void setException(Exception error) {
        finish(null, error);
    }

    private void finish(TResult value, Exception error) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable r : toRun) {
            main.post(r);
        }
    }
}
