/*
 * Shows the detail screen's related books as a cover image and a title per row, from a list handed
 * in by setData. getItem lets a click handler map a position back to its book. With no list set,
 * the count is zero.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxreader.R;

import java.util.List;

/**
 * "Also liked" books on the detail screen: cover and title.
 */
public class BookDetailLikeAdapter extends BaseRecyclerViewAdapter {
    private List<Books> books;

    /** The list is held, not copied. */
    public void setData(List<Books> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Valid only for positions below getItemCount; with no list set it throws
     * NullPointerException.
     */
    public Books getItem(int position) {
        return books.get(position);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.item_bookdetail_like, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        // Both views are found by id on every bind, so the row layout must contain ivCover and
        // tvBookName; a missing id gives null and the call on it throws.
        Books book = books.get(position);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.ivCover)).setImageURI(book.smallCover);
        ((TextView) holder.itemView.findViewById(R.id.tvBookName)).setText(book.bookTitle);
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }
}
