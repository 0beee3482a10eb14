// Stand-in for Play services' task completion source: completed once with a result or an exception.
package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TaskCompletion {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private Exception exception;

    public synchronized boolean trySetResult(Object result) {
        if (done.getCount() == 0) {
            return false;
        }
        this.result = result;
        done.countDown();
        return true;
    }

    public synchronized boolean trySetException(Exception exception) {
        if (done.getCount() == 0) {
            return false;
        }
        this.exception = exception;
        done.countDown();
        return true;
    }

    public boolean isComplete() {
        return done.getCount() == 0;
    }

    /** Waits up to the timeout; returns the result, or throws the exception the task ended with. */
    public Object await(long timeout, TimeUnit unit) throws Exception {
        if (!done.await(timeout, unit)) {
            throw new java.util.concurrent.TimeoutException();
        }
        synchronized (this) {
            if (exception != null) {
                throw exception;
            }
            return result;
        }
    }
}
