/*
 * Tests BackgroundJob kind 1, which loads the emoji font through FontLoader on the given executor
 * and reports the result to an EmojiCompat loader callback. A fake font provider is registered in
 * Robolectric's package manager as a system package that answers the emoji-font intent. Its static
 * fields choose the result code and the file each query serves. The font is loaded four times:
 * with no provider, with a real font, with a not-found code and with a file that is not a font.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.emoji2.text.EmojiCompat;
import emoji.FontLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** BackgroundJob kind 1: the emoji font from the system's font provider, or the failure, to the callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiFontTest {
    /**
     * The path is relative to the module directory, where tests run.
     */
    private static final File FONT = new File("src/main/assets/font/sans.ttf");
    private static final String AUTHORITY = "com.example.fonts.provider";

    /**
     * The fields are static because the test sets them while Robolectric creates the provider
     * instance.
     */
    public static final class FontProvider extends ContentProvider {
        static int resultCode;
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The request must name the emoji font as its first selection argument.
            assertEquals("emojicompat-emoji-font", args[0]);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "file_id", "font_ttc_index", "font_weight", "font_italic", "result_code"});
            // Every query returns one row: file id 1, index 0, weight 400, not italic, and the
            // current result code.
            cursor.addRow(new Object[]{1, 1, 0, 400, 0, resultCode});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Whatever file is set at the time is served read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private void installProvider() {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = "com.example.fonts";
        provider.name = FontProvider.class.getName();
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = provider.packageName;
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = provider.packageName;
        // The system flag is set because emoji2's default lookup accepts providers only from
        // system packages.
        fonts.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // The lookup builds its font request from the package's signatures, so at least one must
        // exist.
        fonts.signatures = new Signature[]{new Signature("0102")};
        provider.applicationInfo = fonts.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(fonts);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        // This filter lets the provider be found through the emoji-font load action.
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        // Creates the provider and binds it to its authority.
        Robolectric.buildContentProvider(FontProvider.class).create(provider);
    }

    /** Runs the loader as the code starts it, and gives what reached the callback: a Typeface or a Throwable. */
    private Object load(ThreadPoolExecutor executor) throws Exception {
        // The future carries the callback's asynchronous answer back to the test thread.
        CompletableFuture<Object> result = new CompletableFuture<>();
        EmojiCompat.MetadataRepoLoaderCallback callback = new EmojiCompat.MetadataRepoLoaderCallback() {
            @Override
            public void onFailed(Throwable th) {
                result.complete(th);
            }

            @Override
            public void onLoaded(Typeface font) {
                result.complete(font);
            }
        };
        new BackgroundJob(new FontLoader(context), callback, executor, 1).run();
        Object answer = result.get(10, TimeUnit.SECONDS);
        // A ThreadPoolExecutor only terminates after shutdown, so this passing means the job shut
        // the executor down when it finished.
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        return answer;
    }

    private static ThreadPoolExecutor executor() {
        // With no core threads and a single worker, the pool can terminate once its work is done.
        return new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(40);
        // Text width at a fixed size is used to tell which font a Typeface draws with.
        return paint.measureText("Emoji font 123");
    }

    @Test
    public void providerFontComesBackAsTypefaceElseTheFailure() throws Exception {
        // No provider is installed yet, so the callback receives a RuntimeException.
        assertTrue(load(executor()) instanceof RuntimeException); // no provider
        installProvider();

        FontProvider.file = FONT;
        Object loaded = load(executor());
        assertTrue(String.valueOf(loaded), loaded instanceof Typeface);
        // The loaded typeface measures like the asset font and unlike the default one.
        assertEquals(width(Typeface.createFromFile(FONT)), width((Typeface) loaded), 0.01f);
        assertNotEquals(width(Typeface.DEFAULT), width((Typeface) loaded), 0.01f);

        FontProvider.resultCode = 1; // font not found
        assertTrue(load(executor()) instanceof Throwable);

        FontProvider.resultCode = 0;
        // The provider now answers success but serves an image file, which has to reach the
        // callback as a failure.
        FontProvider.file = new File("src/main/assets/ads.jpg");
        assertTrue(load(executor()) instanceof Throwable);
    }
}
