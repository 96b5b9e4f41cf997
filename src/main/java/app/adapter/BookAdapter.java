package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import l0.B_2;
import l0.Z_2;

import dalderel.com.question.R;
import dalderel.com.question.activities.BookActivity;

import model.Book;

/**
 * Lists books. Taps go through the activity field, which this constructor leaves unset, so they
 * are ignored until something assigns it.
 */
public final class BookAdapter extends B_2 {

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

    @Override // l0.B_2
    public final int a() {
        return this.items.size();
    }

    @Override // l0.B_2
    public final void d(Z_2 z_2, int i2) {
        BookHolder holder = (BookHolder) z_2;
        Book item = (Book) this.items.get(i2);
        holder.titleView.setText(item.title);
        com.bumptech.glide.b.c(this.context).b(this.context).m("file:///android_asset/books/".concat(item.image)).u(holder.imageView);
    }

    @Override // l0.B_2
    public final Z_2 e(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = this.inflater.inflate(R.layout.item_book, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new BookHolder(this, inflate);
    }
}
