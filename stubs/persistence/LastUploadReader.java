// Stand-in for Firebase datatransport's metrics window reader: from the last metrics upload to now.
package persistence;

import android.database.Cursor;

import metrics.GlobalLogEventState;

public final class LastUploadReader implements DatabaseFunction {
    public final long now;

    public LastUploadReader(long now) {
        this.now = now;
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        cursor.moveToNext();
        return new GlobalLogEventState(cursor.getLong(0), now);
    }
}
