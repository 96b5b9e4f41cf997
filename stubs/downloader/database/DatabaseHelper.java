// Stand-in for PRDownloader's download database, under the name the app uses: a SQLite table of unfinished downloads and their partial files.
package downloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /** An unfinished download untouched for this many hours is dropped. */
    public final int staleHours;

    public DatabaseHelper(Context context, int staleHours) {
        super(context, "downloads.db", null, 1);
        this.staleHours = staleHours;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the partial file's path and time are kept, unlike PRDownloader, which also records
        // the URL, target and bytes so far for resuming.
        db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY, temp_path TEXT, updated_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(int id, String tempPath) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("temp_path", tempPath);
        values.put("updated_at", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void remove(int id) {
        getWritableDatabase().delete("downloads", "id = ?", new String[]{String.valueOf(id)});
    }

    public void removeStaleDownloads() {
        String before = String.valueOf(System.currentTimeMillis() - staleHours * 3600000L);
        try (Cursor cursor = getReadableDatabase().query("downloads", new String[]{"id", "temp_path"},
                "updated_at < ?", new String[]{before}, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(1)).delete();
                remove(cursor.getInt(0));
            }
        }
    }
}
