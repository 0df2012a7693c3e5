/*
 * Drives the shelf and its edit mode. The click listener set in the constructor reads
 * editVisibility to choose between opening ReadActivity and toggling the book's id in selectedIds.
 * onBindHolder draws the same two fields into each row's checkbox. setBooks, setEditVisibility and
 * selectAll each reset or rebuild the selection and then redraw every row. getSelectedIds hands
 * out a copy, so callers can act on it while the adapter keeps changing.
 */
package com.telsario.boxrd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's books: cover and title. In edit mode each shows a mark that a tap sets or clears;
 * otherwise a tap opens the book in the reader where it was left.
 */
public class BookShelfAdapter extends BaseRecyclerViewAdapter {
    /**
     * Starts as an empty list rather than null, so getItemCount and the loops work before setBooks
     * replaces it with the caller's list.
     */
    private List<Books> books = new ArrayList<Books>();
    /**
     * Holds bookIds, not positions; contains and remove scan it linearly.
     */
    private final ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * A View visibility constant applied directly to each row's checkbox. Only VISIBLE counts as
     * edit mode, so GONE and INVISIBLE both make a tap open the reader.
     */
    private int editVisibility = View.GONE;

    public BookShelfAdapter(Context context) {
        this.context = context;
        setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Books book = books.get(position);
                // Outside edit mode the book opens at Chapter.BOOKCOVERCODE. In edit mode, remove
                // returns false when the id was absent, and then the id is added. Tapping an
                // unselected book therefore selects it, and tapping it again deselects it.
                if (editVisibility != View.VISIBLE) {
                    ReadActivity.start(context, book.bookId, Chapter.BOOKCOVERCODE, book.bookTitle, true);
                } else if (!selectedIds.remove(book.bookId)) {
                    selectedIds.add(book.bookId);
                }
                // Redraws only the tapped row so its checkbox shows the toggle; this also runs
                // after the reader is started.
                notifyItemChanged(position);
            }
        });
    }

    /** Shows the list (held, not copied) with nothing selected. */
    public void setBooks(List<Books> books) {
        this.books = books;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /** Shows or hides the marks; the selection starts empty. */
    public void setEditVisibility(int visibility) {
        editVisibility = visibility;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * The old selection is dropped first, so no id is doubled. With true, the ids of all current
     * books are added in shelf order; with false, the selection stays empty.
     */
    public void selectAll(boolean selected) {
        selectedIds.clear();
        if (selected) {
            for (Books book : books) {
                selectedIds.add(book.bookId);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        // A copy, so later changes on either side do not reach the other.
        return new ArrayList<String>(selectedIds);
    }

    /**
     * Linear search by id; returns null when no shelf book matches.
     */
    public Books getBook(String bookId) {
        for (Books book : books) {
            if (book.bookId.equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.item_bookshelf, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        Books book = books.get(position);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.ivCover)).setImageURI(book.smallCover);
        ((TextView) holder.itemView.findViewById(R.id.tvBookName)).setText(book.bookTitle);
        CheckBox mark = holder.itemView.findViewById(R.id.cbSelect);
        // Visibility and checked state are set on every bind because holders are recycled and
        // would otherwise show the previous book's mark.
        mark.setVisibility(editVisibility);
        mark.setChecked(selectedIds.contains(book.bookId));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
