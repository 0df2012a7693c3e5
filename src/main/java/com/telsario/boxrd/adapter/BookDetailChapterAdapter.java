/*
 * Lists a book's chapter names on the detail screen, one TextView row per chapter, from a list the
 * caller hands in through setData. Until setData is called, or after it is given null, the list
 * shows no rows.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxreader.R;

import java.util.List;

/**
 * The first chapters on the detail screen, one name a row.
 */
public class BookDetailChapterAdapter extends BaseRecyclerViewAdapter {
    /**
     * Null until setData runs; getItemCount treats null as zero rows, so the adapter can be
     * attached before any chapters arrive.
     */
    private List<Chapter> chapters;

    /** Shows the list (held, not copied). */
    public void setData(List<Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The row layout's root must itself be a TextView, because onBindHolder casts itemView
        // straight to one.
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.item_bookdetail_chapter, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(chapters.get(position).chapterName);
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }
}
