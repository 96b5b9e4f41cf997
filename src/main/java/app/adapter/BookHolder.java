/*
 * Row holder for BookAdapter: it keeps the title and image views and listens for taps on the whole
 * row. A tap opens ChaptersActivity for the tapped book and passes the book's id as "book_id"
 * through the adapter's activity field.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.BookActivity;
import dalderel.com.question.activities.ChaptersActivity;

import dalderel.com.question.models.Book;

public final class BookHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final BookAdapter adapter;
    public final TextView titleView;
    public final ImageView imageView;

    public BookHolder(BookAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View findViewById = view.findViewById(R.id.item_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.item_image);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.imageView = (ImageView) findViewById2;
        // Registering this holder makes a tap anywhere on the row call onClick.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        BookActivity bookActivity = this.adapter.activity;
        if (bookActivity != null) {
            // The adapter position indexes the activity's books list, not the adapter's items, so
            // both lists must hold the same books in the same order.
            int b2 = getAdapterPosition();
            Intent intent = new Intent(bookActivity, ChaptersActivity.class);
            ArrayList<Book> arrayList = bookActivity.books;
            Intrinsics.checkNotNull(arrayList);
            intent.putExtra("book_id", arrayList.get(b2).id);
            bookActivity.startActivity(intent);
            // Called after startActivity: fade_in animates the incoming screen while stay holds
            // the outgoing one in place.
            bookActivity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
        }
    }
}
