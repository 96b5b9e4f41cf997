// Stand-in for Play services' Continuation: what a finished task turns into.
package tasks;

public interface RequestInterceptor {
    Object intercept(Task task);
}
