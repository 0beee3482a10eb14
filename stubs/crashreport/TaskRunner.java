// Stand-in for Play services' task runner: runs a callable and completes a TaskCompletion with it.
package crashreport;

import java.util.concurrent.Callable;

import tasks.TaskCompletion;

public final class TaskRunner implements Runnable {
    public final Callable<?> task;
    public final TaskCompletion completion;

    public TaskRunner(Callable<?> task, TaskCompletion completion) {
        this.task = task;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            completion.trySetResult(task.call());
        } catch (Exception e) {
            completion.trySetException(e);
        }
    }
}
