/*
 * Shows the chapters of one book. The book id comes from the "book_id" extra, the chapters come
 * from ChapterDatabase.loadChapters, and the book's name, read from the books table, forms the
 * toolbar title. The chapters are listed vertically through ChapterAdapter, which gets this
 * activity and the shared CommonMethods. After setup, a toast appears when "paid_access" equals
 * the String "1", and a popup appears when CommonMethods allows it. Back presses close an open
 * drawer before leaving.
 */
package dalderel.com.question.activities

import app.common.CommonMethods
import dalderel.com.question.models.Chapter
import app.model.UserModel
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ChapterAdapter
import app.callbacks.ChapterDatabase
import androidx.appcompat.app.AppCompatActivity
import dalderel.com.question.R

class ChaptersActivity : AppCompatActivity() {

    companion object {
        const val defaultState = 0
    }

    lateinit var userModel : UserModel
    lateinit var db: ChapterDatabase
    lateinit var commonMethods: CommonMethods
    @JvmField internal var chapters: ArrayList<Chapter>? = null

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
        // A missing extra gives 0, which is passed unchanged to both loadChapters and the name
        // query.
        val bookId : Int = intent.getIntExtra("book_id", 0)
        val extras = intent.extras
        val accessMode = extras?.get("paid_access")
        setContentView(R.layout.chapters_activity)
        commonMethods = CommonMethods(this)
        commonMethods.setupToolbar(false, true)
        userModel = UserModel(baseContext)
        userModel.getAccessLevel()
        db = ChapterDatabase(this)
        // The loaded chapters are copied into a new ArrayList, and the adapter receives that copy.
        chapters = ArrayList(db.loadChapters(bookId))

        //get books name:
        var bookName = ""
        // Only the first matching row is read. When no row matches, bookName stays empty and the
        // title shows only the fixed prefix.
        val cursor = db.openReadOnlyDatabase().rawQuery(
            "SELECT * FROM books WHERE id='${bookId}'", null)
        if (cursor.moveToFirst()) {
            val id : Int = cursor.getInt(cursor.getColumnIndex("id"))
            bookName = cursor.getString(cursor.getColumnIndex("name"))
            val image : String = cursor.getString(cursor.getColumnIndex("image"))
        }
        cursor.close()

        //set title
        var toolbar : TextView = findViewById(R.id.toolbar_title)
        // The fixed prefix is joined directly to the book name.
        toolbar.text = ("سرفصل های کتاب " + bookName)

        var recyclerView: RecyclerView = findViewById(R.id.chapters_recycler_view)
        // Chapters are listed vertically, top to bottom, because reverseLayout is false.
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        // The cast holds, because chapters was assigned a non-null list above.
        val adapter = ChapterAdapter(this, chapters as ArrayList<Chapter>, commonMethods)
        adapter.activity = this
        recyclerView.adapter = adapter

        // The comparison is with the String "1", as in BookActivity, so an Int extra shows no
        // toast.
        if (accessMode == "1")  Toast.makeText(this, "شما از این به بعد دسترسی کامل به محتوا دارید!", Toast.LENGTH_LONG).show()

        // The popup check runs last, after the list is built. showPopup gets the key "list" and
        // null as its second argument.
        if(commonMethods.shouldShowPopup()){
            commonMethods.showPopup("list", null)
        }

    }

}
