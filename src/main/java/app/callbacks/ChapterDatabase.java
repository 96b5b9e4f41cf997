/*
 * Reads chapter rows from the encrypted chapters table through the read-only handle that the
 * parent class caches. loadChapters maps every chapter of one book into a list, and
 * findChapterById maps a single row. Both close their cursor but leave the database handle open
 * for later calls.
 */
package app.callbacks;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import dalderel.com.question.models.Chapter;

public final class ChapterDatabase extends EncryptedAssetDatabaseHelper {
    public ChapterDatabase(Context context) {
        // The name and version go to the parent, which copies the bundled asset into files/ when
        // that file is missing and stamps it with version 3.
        super(context, "icon_fonts.ttf", null, 3);
    }

    public final ArrayList<Chapter> loadChapters(int i) {
        int i2 = i;
        ArrayList arrayList = new ArrayList<>();
        String query = "SELECT id,name,nic_name,free FROM chapters WHERE book_id='" + i2 + "' ORDER BY id ASC";
        Cursor Execute1 = openReadOnlyDatabase().rawQuery(query, null);
        // With no matching rows moveToFirst is false, so an unknown book id yields an empty list
        // rather than null.
        if (Execute1.moveToFirst()) {
            do {
                Chapter chapter = new Chapter();
                chapter.id = Execute1.getInt(Execute1.getColumnIndex("id"));
                String string = Execute1.getString(Execute1.getColumnIndex("name"));
                chapter.name = string;
                String string2 = Execute1.getString(Execute1.getColumnIndex("nic_name"));
                chapter.nicName = string2;
                Execute1.getInt(Execute1.getColumnIndex("free"));
                arrayList.add(chapter);
            } while (Execute1.moveToNext());
        }
        Execute1.close();
        return arrayList;
    }

    public final Chapter findChapterById(int i) {
        int i2 = i;
        String query = "SELECT * FROM chapters WHERE id='" + i2 + "'";
        Cursor Execute1 = openReadOnlyDatabase().rawQuery(query, null);
        Chapter chapter = new Chapter();
        // When no row has this id, a new Chapter is still returned, with none of its fields set by
        // this method, rather than null.
        if (Execute1.moveToFirst()) {
            chapter.id = Execute1.getInt(Execute1.getColumnIndex("id"));
            String string = Execute1.getString(Execute1.getColumnIndex("name"));
            chapter.name = string;
            String string2 = Execute1.getString(Execute1.getColumnIndex("nic_name"));
            chapter.nicName = string2;
            Execute1.getInt(Execute1.getColumnIndex("book_id"));
            Execute1.getInt(Execute1.getColumnIndex("free"));
        }
        Execute1.close();
        return chapter;
    }
}
