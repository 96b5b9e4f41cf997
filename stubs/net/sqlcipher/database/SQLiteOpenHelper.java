// Stand-in for SQLCipher's SQLiteOpenHelper: the base its caller extends; the caller opens its
// file by path itself, so this holds only the hooks it overrides.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * SQLCipher's helper closes its open database here; this stub's close does nothing.
     */
    public synchronized void close() {
    }
}
