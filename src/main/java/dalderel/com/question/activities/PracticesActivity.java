/*
 * Lists the practices of one chapter. onCreate reads the chapter id from the intent and queries
 * the practices table sorted by page number, then name. It copies each row into a PracticeItem and
 * binds the list to a vertical RecyclerView through PracticeAdapter. When no rows come back, the
 * list is hidden and another view is shown. Back first closes an open drawer, and only leaves the
 * screen, with a custom transition, when none is open.
 */
package dalderel.com.question.activities;

import app.common.CommonMethods;

import dalderel.com.question.models.PracticeItem;
import app.model.UserModel;

import app.adapter.PracticeAdapter;
import app.callbacks.ChapterDatabase;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class PracticesActivity extends AppCompatActivity {

    public UserModel userModel;
    public ArrayList practices;
    public CommonMethods commonMethods;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(2131296464);
        // While a drawer is open, Back only closes it, so a second press is needed to leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
            overridePendingTransition(2130772017, 2130772018);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing chapter_id gives 0, and the query then asks for chapter 0.
        int chapterId = getIntent().getIntExtra("chapter_id", DEFAULT_CODE);
        setContentView(2131492909);
        this.commonMethods = new CommonMethods(this);
        this.commonMethods.init(false, true);


        ChapterDatabase chapterDatabase = new ChapterDatabase(this);
        ArrayList tempPractices = new ArrayList();
        // chapterId is an int, so the quoted literal is digits only; rows with the same
        // page_number are ordered by name.
        String selectQuery = "SELECT id,chapter_id,page_number,name FROM practices WHERE chapter_id='" + chapterId + "' ORDER BY page_number ASC, name ASC";
        Cursor cursor = chapterDatabase.openReadOnlyDatabase().rawQuery(selectQuery, null);
        // moveToFirst is false for an empty result, so the loop never runs and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                PracticeItem practice = new PracticeItem();
                practice.id = cursor.getInt(cursor.getColumnIndex("id"));
                practice.chapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                practice.pageNumber = cursor.getInt(cursor.getColumnIndex("page_number"));
                String nameStr = cursor.getString(cursor.getColumnIndex("name"));
                practice.name = nameStr;
                tempPractices.add(practice);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The adapter receives this copy, not tempPractices.
        this.practices = new ArrayList(tempPractices);
        this.userModel = new UserModel(this);
        // Prefixes the chapter's name with a fixed Persian heading. findChapterById must return a
        // chapter for this id, because its name is read directly.
        String chapterTitle = "پاسخ تمرین های ".concat(chapterDatabase.findChapterById(chapterId).name);
        ((TextView) findViewById(2131296866)).setText(chapterTitle);
        RecyclerView recyclerView = (RecyclerView) findViewById(2131296697);
        // Orientation 1 is vertical, and false keeps the normal top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        PracticeAdapter adapter = new PracticeAdapter(
                this,
                this.practices,
                this.commonMethods);
        // The adapter also gets a direct reference to this activity after it is built.
        adapter.activity = this;
        recyclerView.setAdapter(adapter);
        // Visibility 8 is GONE and 0 is VISIBLE, so an empty list swaps the RecyclerView for the
        // other view.
        if (this.practices.size() <= 0) {
            recyclerView.setVisibility(8);
            findViewById(2131296373).setVisibility(0);
        }
        if (this.commonMethods.shouldLogScreen()) {
            this.commonMethods.logScreen("list", null);
        }
    }
}
