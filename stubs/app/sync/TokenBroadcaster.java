// Stand-in for Firebase Messaging's broadcast processor: hands an intent to the app's messaging
// service, dispatching again when the first start is refused (RetryInterceptor); the send answers
// the result code of the last start.
package app.sync;

import android.content.Context;
import android.content.Intent;

import executors.InlineExecutor;
import tasks.Task;

public final class TokenBroadcaster {
    private final Context context;

    public TokenBroadcaster(Context context) {
        this.context = context;
    }

    public Task send(Intent intent) {
        return CacheManager.dispatch(context, intent, false).continueWithTask(new InlineExecutor(), new RetryInterceptor(context, intent, false));
    }
}
