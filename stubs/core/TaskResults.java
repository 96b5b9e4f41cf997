// Stand-in for Play services' Tasks.forResult: a task already completed with a result.
package core;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class TaskResults {
    public static Task completed(Object result) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(result);
        return source.getTask();
    }
}
