/*
 * Continues a dispatched task: on supported platform versions, a 402 result leads to one more
 * dispatch of the same intent, chained with RetryPolicy 17 on an inline executor. Any other result
 * passes through unchanged.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import executors.InlineExecutor;
import handlers.RetryPolicy;
import platform.PlatformVersion;
import tasks.RequestInterceptor;
import tasks.Task;

public final class RetryInterceptor implements RequestInterceptor {
    public final Context context;
    public final Intent intent;

    public final boolean forceRefresh;

    public RetryInterceptor(Context context, Intent intent, boolean forceRefresh) {
        this.context = context;
        this.intent = intent;
        this.forceRefresh = forceRefresh;
    }

    // A result code of 402 is retried through a fresh dispatch.
    @Override
    public final Object intercept(Task result) {
        // Because of short-circuiting, the result is never read on unsupported versions; otherwise
        // it is cast to Integer, and a null would fail on unboxing.
        if (PlatformVersion.isSupportedVersion() && ((Integer) result.getResult()).intValue() == 402) {
            return CacheManager.dispatch(this.context, this.intent, this.forceRefresh).continueWith(new InlineExecutor(), new RetryPolicy(17));
        }
        return result;
    }
}
