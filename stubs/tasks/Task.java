// Stand-in for Play services' Task: a result (or failure) set once, with listeners and
// continuations run on their executors when it is.
package tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A failed task throws a plain RuntimeException here, unlike Play services, whose
            // getResult wraps the failure in a RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    void complete(Object result, Exception exception) {
        ArrayList<Runnable> run;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    private void whenComplete(Executor executor, Runnable action) {
        synchronized (this) {
            if (!complete) {
                waiting.add(() -> executor.execute(action));
                return;
            }
        }
        executor.execute(action);
    }

    public Task addOnCompleteListener(Executor executor, ValueStore listener) {
        whenComplete(executor, () -> listener.launch(this));
        return this;
    }

    /** A task completed as the task that the continuation returns for this one completes. */
    public Task continueWithTask(Executor executor, RequestInterceptor continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        whenComplete(executor, () -> {
            try {
                Task then = (Task) continuation.intercept(this);
                then.whenComplete(Runnable::run, () -> next.getTask().complete(then.result, then.exception));
            } catch (Exception e) {
                next.getTask().complete(null, e);
            }
        });
        return next.getTask();
    }

    /** A task completed with what the continuation returns for this one, or with its failure. */
    public Task continueWith(Executor executor, RequestInterceptor continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        whenComplete(executor, () -> {
            try {
                next.setResult(continuation.intercept(this));
            } catch (Exception e) {
                next.getTask().complete(null, e);
            }
        });
        return next.getTask();
    }
}
