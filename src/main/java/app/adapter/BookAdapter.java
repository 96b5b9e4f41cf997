/*
 * Shows books in a RecyclerView. Each row is a BookHolder over the item_book layout, with the
 * book's name as its title and a cover that Glide loads from the app assets. BookHolder handles
 * row taps through the activity field, not through the context given to the constructor.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.BookActivity;

import dalderel.com.question.models.Book;

public final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * BookHolder.onClick reads this field and ignores taps while it is null. The constructor
     * leaves it unset.
     */
    public BookActivity activity;
    public final BookActivity context;
    public final ArrayList items;
    public final LayoutInflater inflater;

    public BookAdapter(BookActivity bookActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        this.items = arrayList;
        LayoutInflater from = LayoutInflater.from(bookActivity);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        this.inflater = from;
        this.context = bookActivity;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        BookHolder holder = (BookHolder) viewHolder;
        Book item = (Book) this.items.get(i2);
        holder.titleView.setText(item.name);
        com.bumptech.glide.Glide.with(this.context).load("file:///android_asset/books/".concat(item.image)).into(holder.imageView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = this.inflater.inflate(R.layout.item_book, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new BookHolder(this, inflate);
    }
}
