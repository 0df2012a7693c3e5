/*
 * Binds books into RowAdapter's shared row layout, either replacing the items or appending to them
 * through setItems.
 */
package com.telsario.boxrd.adapter;

import com.telsario.boxrd.model.bean.Books;

import java.util.Collections;
import java.util.List;

/**
 * Book rows: cover, title, and the author with the short description.
 */
public class NovelListAdapter extends RowAdapter<Books> {

    /** Replaces the rows; null empties the list. */
    public void setData(List<Books> books) {
        setItems(books == null ? Collections.<Books>emptyList() : books, false);
    }

    public void addData(List<Books> books) {
        // Passes the list on unchanged, null included; only setData substitutes an empty list.
        setItems(books, true);
    }

    @Override
    protected void bindRow(Books book, RowHolder holder) {
        holder.ivIcon.setImageURI(book.smallCover);
        holder.tvTitle.setText(book.bookTitle);
        // For example, author "A" and shortDesc "B" show as "A · B"; a null field appears as the
        // word "null".
        holder.tvDesc.setText(book.author + " · " + book.shortDesc);
    }
}
