/*
 * Lists every row of the books table, ordered by its sort column, as a two-column grid. Each row
 * is read into a Book, the list is copied into the public books field, and that copy goes to
 * BookAdapter, which also gets a reference to this activity. A long toast appears first when the
 * launching intent carries a "paid_access" extra equal to "1". Back presses close the drawer
 * before leaving.
 */
package dalderel.com.question.activities

import app.common.CommonMethods
import dalderel.com.question.models.Book
import android.database.Cursor
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BookAdapter
import app.callbacks.ChapterDatabase
import androidx.appcompat.app.AppCompatActivity
import dalderel.com.question.R

class BookActivity : AppCompatActivity() {
    @JvmField var books: ArrayList<Book>? = null

    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.open_main, R.anim.close_next)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // get() returns Any?, so the check below is true only when the extra was stored as the
        // String "1". An Int 1 or a missing extra leaves the toast unshown.
        var accessMode = extras?.get("paid_access")
        setContentView(R.layout.activity_book)
        val commonMethods = CommonMethods(this)
        commonMethods.setupToolbar(false, false)
        if (accessMode == "1")
            Toast.makeText(this, "شما از این به بعد دسترسی کامل به محتوا دارید!", Toast.LENGTH_LONG).show()
        var database: ChapterDatabase = ChapterDatabase(this)
        val bookList = ArrayList<Book>()
        val cursor: Cursor = database.openReadOnlyDatabase().rawQuery("SELECT * FROM books ORDER BY sort ASC", null)
        // moveToFirst is false for an empty table, so the loop is skipped and the grid stays
        // empty. Otherwise each row becomes one Book until moveToNext passes the last row.
        if (cursor.moveToFirst()) {
            do {
                val book = Book()
                book.id = cursor.getInt(cursor.getColumnIndex("id"))
                book.name = cursor.getString(cursor.getColumnIndex("name"))
                book.image = cursor.getString(cursor.getColumnIndex("image"))
                bookList.add(book)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // books receives its own copy of the list, and the adapter below gets that copy, not
        // bookList.
        books = ArrayList(bookList)

        var recyclerView: RecyclerView = findViewById(R.id.my_recycler_view)
        // The span count of 2 places the books two per row.
        val mLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = mLayoutManager
        // The cast cannot fail, because books was assigned a non-null list just above.
        val adapter = BookAdapter(this, books as ArrayList<Book>)
        adapter.activity = this
        recyclerView.adapter = adapter
    }
}
