// Stand-in for emoji2's font-request config: its metadata loader fetches the font from the provider
// on its executor (set under the lock) and reports the typeface, or the failure (a served file that
// gives no typeface is one).
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;

public final class FontRequestEmojiCompatConfig {
    public static final class FontRequestMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        public final Object lock = new Object();
        public Executor executor;
        private final Context context;
        private final FontRequest request;

        public FontRequestMetadataLoader(Context context, FontRequest request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
            Executor executor;
            synchronized (lock) {
                executor = this.executor;
            }
            // A null executor makes load throw here; emoji2's loader creates its own background
            // executor when none was set.
            executor.execute(() -> {
                try {
                    FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                    FontsContractCompat.FontInfo[] fonts = result.getFonts();
                    if (result.getStatusCode() != 0 || fonts.length == 0 || fonts[0].getResultCode() != 0) {
                        throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                    }
                    Typeface typeface = FontsContractCompat.buildTypeface(context, null, fonts);
                    if (typeface == null) {
                        throw new RuntimeException("the provider's file is no font");
                    }
                    callback.onLoaded(typeface);
                } catch (Throwable th) {
                    callback.onFailed(th);
                }
            });
        }
    }
}
