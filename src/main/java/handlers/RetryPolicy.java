/*
 * Implements a SweetAlert click listener and a task interceptor in one class. Neither callback
 * reads kind; the constructor only stores it for code that reads the field.
 */
package handlers;

import cn.pedant.SweetAlert.SweetAlertDialog;

import tasks.RequestInterceptor;
import tasks.Task;

/**
 * One class for several callbacks, told apart by kind: 29 confirms a SweetAlert dialog by
 * dismissing it, 17 is the continuation of a repeated dispatch (it hands on that dispatch's result
 * code), and ActionDispatcher.provide reads the kind to pick the value a LibraryVersion reports.
 */
public final class RetryPolicy implements SweetAlertDialog.OnSweetClickListener, RequestInterceptor {
    public final int kind;

    public RetryPolicy(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // The dialog closes with its exit animation instead of disappearing at once.
        sDialog.dismissWithAnimation();
    }

    @Override
    public Object intercept(Task task) {
        // Returns the finished task's result unchanged, so whatever follows in the chain sees that
        // same value.
        return task.getResult();
    }
}
