// Stand-in for emoji2's EmojiCompat (emoji2 is not served here): its config, the config's metadata
// loader, and the callback the loader reports to.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class EmojiCompat {
    public static final class Config {
        public final MetadataRepoLoader metadataLoader;

        public Config(MetadataRepoLoader metadataLoader) {
            this.metadataLoader = metadataLoader;
        }
    }

    /** Loads and reports to the callback. */
    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback callback);
    }

    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onFailed(Throwable th);

        /**
         * Here it receives a Typeface, unlike emoji2, whose callback receives a MetadataRepo.
         */
        public abstract void onLoaded(Typeface font);
    }
}
