/*
 * Keeps one SQLCipher database file that is copied from a bundled asset into the app's files
 * directory and opened with a key built from a string resource. Both open methods share the cached
 * database handle, and readOnly records its mode, so asking for the other mode replaces the
 * handle. Any failed open, and onUpgrade, deletes the file, copies the asset again and stamps
 * version 3, so the shipped copy replaces a damaged one.
 */
package app.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import dalderel.com.question.R;

public abstract class EncryptedAssetDatabaseHelper extends SQLiteOpenHelper {
    public final Context context;
    public boolean readOnly = true;
    public String password = "DB_PASSWORD_PLACEHOLDER";
    public final File databaseFile;
    public SQLiteDatabase database;

    public EncryptedAssetDatabaseHelper(Context context2, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context2, str, cursorFactory, i);
        this.context = context2;
        String string = context2.getString(R.string.patterphrase);
        this.password = string;
        // SQLCipher's native libraries must be loaded before the open calls below.
        SQLiteDatabase.loadLibs(context2);
        // The key is the resource string plus a suffix, reversed.
        String str2 = this.password + "DB_SALT_PLACEHOLDER";
        this.password = str2;
        StringBuilder stringBuilder = new StringBuilder(str2);
        this.password = stringBuilder.reverse().toString();
        ApplicationInfo app_info = context2.getApplicationInfo();
        // The encrypted database ships as an asset named like a font file.
        this.databaseFile = new File((app_info != null ? app_info.dataDir : null) + "/files" + "/icon_fonts.ttf");
        // Only a missing file is copied; an existing file is kept until opening it fails.
        if (!this.databaseFile.exists()) {
            copyAssetToFile(context2, this.databaseFile);
            SQLiteDatabase openWritableDatabase = openWritableDatabase();
            this.database = openWritableDatabase;
            // The cached handle is now writable, so the first openReadOnlyDatabase call closes it
            // and reopens the file.
            openWritableDatabase.setVersion(3);
        }
    }

    public static void copyAssetToFile(Context context2, File file) {
        try {
            InputStream inputStream = context2.getAssets().open("icon_fonts.ttf");
            // files/ is not there on a fresh install until something makes it.
            file.getParentFile().mkdirs();
            try {
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    // Each write sends only the count just read, so the last chunk of a
                    // 20,000-byte asset, 3616 bytes after two full 8192-byte reads, is not padded.
                    byte[] buffer = new byte[8192];
                    int read = inputStream.read(buffer);
                    while (read >= 0) {
                        outputStream.write(buffer, 0, read);
                        read = inputStream.read(buffer);
                    }
                } catch (Throwable th) {
                    // closeFinally attaches any close failure to th as a suppressed exception, so
                    // the first error is the one rethrown.
                    kotlin.io.CloseableKt.closeFinally(outputStream, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(outputStream, null);
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            kotlin.io.CloseableKt.closeFinally(inputStream, null);
        } catch (Throwable th) {
            // sneakyThrow rethrows failures such as an IOException unchanged, so callers see the
            // original exception type.
            throw sneakyThrow(th);
        }
    }

    public final SQLiteDatabase openReadOnlyDatabase() {
        SQLiteDatabase sQLiteDatabase;
        SQLiteDatabase sQLiteDatabase2 = this.database;
        if (sQLiteDatabase2 != null && this.readOnly) {
            return sQLiteDatabase2;
        }
        // A cached writable handle is closed before the read-only one replaces it. The flag is set
        // before opening, so a recopy triggered from the catch below keeps the read-only mode.
        close();
        this.readOnly = true;
        try {
            String path = this.databaseFile.getAbsolutePath();
            // Underscores are removed from the derived key at each open, in both modes.
            sQLiteDatabase = SQLiteDatabase.openDatabase(path, this.password.replace("_", ""), (SQLiteDatabase.CursorFactory) null, 1);
        } catch (Exception unused) {
            // A file that cannot be opened is replaced from the asset, and a read-only handle on
            // the new copy is returned.
            sQLiteDatabase = recopyDatabase(true);
        }
        this.database = sQLiteDatabase;
        return sQLiteDatabase;
    }

    public final SQLiteDatabase recopyDatabase(boolean z) {
        // Closing first keeps the cached handle from pointing at a deleted file.
        close();
        File file = this.databaseFile;
        if (file.exists()) {
            file.delete();
        }
        copyAssetToFile(this.context, file);
        // The version is stamped through a writable handle; a read-only request then reopens it.
        SQLiteDatabase openWritableDatabase = openWritableDatabase();
        openWritableDatabase.setVersion(3);
        // At this point the cached handle is writable, so openReadOnlyDatabase closes it and opens
        // a read-only one.
        this.database = z ? openReadOnlyDatabase() : openWritableDatabase;
        return this.database;
    }

    @Override
    public final synchronized void close() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
            // Clearing the field makes the next open build a new handle instead of returning a
            // closed one.
            this.database = null;
        }
    }

    public final SQLiteDatabase openWritableDatabase() {
        SQLiteDatabase sQLiteDatabase;
        SQLiteDatabase sQLiteDatabase2 = this.database;
        if (sQLiteDatabase2 != null && !this.readOnly) {
            return sQLiteDatabase2;
        }
        this.readOnly = false;
        try {
            String path = this.databaseFile.getAbsolutePath();
            sQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, this.password.replace("_", ""), (SQLiteDatabase.CursorFactory) null);
        } catch (Exception unused) {
            sQLiteDatabase = recopyDatabase(false);
        }
        this.database = sQLiteDatabase;
        return sQLiteDatabase;
    }

    /**
     * The schema and rows come from the copied asset, so nothing is created here.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int i2) {
        // Any version change replaces the local file with the asset and drops whatever was written
        // to the old file.
        recopyDatabase(false);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
