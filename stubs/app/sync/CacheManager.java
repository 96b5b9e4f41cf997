// Stand-in for Firebase Messaging's request bookkeeping and service starter: the pending requests
// by key, and the start of the app's messaging service for an intent, answered with a result code
// (-1 started, 404 no service, 402 start refused in the background, 401 not allowed).
package app.sync;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;

import core.TaskResults;
import tasks.Task;

public final class CacheManager {
    public final ArrayMap<String, Task> entries = new ArrayMap<>();

    public static Task dispatch(Context context, Intent intent, boolean forceRefresh) {
        Intent service = new Intent(intent).setPackage(context.getPackageName());
        int code;
        try {
            code = context.startService(service) != null ? -1 : 404;
        } catch (IllegalStateException e) {
            code = 402;
        } catch (SecurityException e) {
            code = 401;
        }
        return TaskResults.completed(code);
    }
}
