/*
 * Runs one of three background tasks, chosen by kind, on whichever thread executes it, reading
 * three untyped operands. Kind 0 handles an intent on a service and then completes its
 * TaskCompletionSource. Kind 1 loads emoji font metadata using a given thread pool, and any other
 * kind sends a device-id request for the buy screen. Checked exceptions leave run unchanged
 * through sneakyThrow.
 */
package app.sync;

import android.content.Intent;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import app.buy.BuyActivityListener;
import app.buy.ProgressHandler;
import emoji.ExecutorShutdownCallback;
import emoji.FontLoader;
import fontconfig.DefaultConfigFactory;
import com.android.volley.toolbox.JsonObjectRequest;
import tasks.TaskCompletionSource;
import app.common.CommonMethods;

import dalderel.com.question.activities.BuyActivity;

public final class BackgroundJob implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the purchase request.
     */
    public final int kind;
    public final Object first;

    public final Object second;
    public final Object third;

    public BackgroundJob(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    IntentHandlerService service = (IntentHandlerService) this.first;
                    Intent intent = (Intent) this.second;
                    TaskCompletionSource completion = (TaskCompletionSource) this.third;
                    service.getClass();
                    // The finally sets a null result even when handleIntent throws, so waiters are
                    // released while the exception still propagates.
                    try {
                        service.handleIntent(intent);
                    } finally {
                        completion.setResult(null);
                    }
                    return;
                case 1:
                    FontLoader loader = (FontLoader) this.first;
                    EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                    loader.getClass();
                    try {
                        EmojiCompat.Config config = DefaultConfigFactory.create(loader.context);
                        // A null config means no font provider is available; the throw below is
                        // caught at once and reported through the callback.
                        if (config != null) {
                            FontRequestEmojiCompatConfig.FontRequestMetadataLoader metadataLoader = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) config.metadataLoader;
                            // Assigns the executor under the loader's own lock before load is
                            // called.
                            synchronized (metadataLoader.lock) {
                                metadataLoader.executor = threadPoolExecutor;
                            }
                            metadataLoader.load(new ExecutorShutdownCallback(callback, threadPoolExecutor));
                            return;
                        }
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    } catch (Throwable th) {
                        // On any failure the callback receives the Throwable and the pool is shut
                        // down.
                        callback.onFailed(th);
                        threadPoolExecutor.shutdown();
                        return;
                    }
                default:
                    BuyActivity buyActivity = (BuyActivity) this.first;
                    ProgressHandler progressHandler = (ProgressHandler) this.second;
                    String url = (String) this.third;
                    // The body carries only the device id, and method 1 is POST in Volley's
                    // Request.Method.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("device_id", buyActivity.androidId);
                    // Posts an empty message to the progress handler before the request is queued.
                    progressHandler.obtainMessage().sendToTarget();
                    // Separate BuyActivityListener instances serve as the success and error
                    // listeners.
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(1, url, jSONObject, new BuyActivityListener(buyActivity), new BuyActivityListener(buyActivity));
                    CommonMethods commonMethods = buyActivity.commonMethods;
                    commonMethods.addToRequestQueue(jsonRequest, false);
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
