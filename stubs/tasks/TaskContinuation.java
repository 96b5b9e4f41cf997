// Stand-in for Play services' SuccessContinuation: the task that a result leads on to.
package tasks;

public interface TaskContinuation {
    Task then(Object result);
}
