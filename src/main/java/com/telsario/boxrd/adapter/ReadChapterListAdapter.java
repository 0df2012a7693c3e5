/*
 * Lists a catalogue's chapter names from the adapter's own list, which setData replaces and
 * addData extends; both redraw all rows. getData returns that live list rather than a copy.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter names of a catalogue, one row each.
 */
public class ReadChapterListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Incoming lists are copied in, so later changes to a caller's list do not appear here.
     */
    private final List<Chapter> data = new ArrayList<>();

    /** The catalogue screen asks for the normal colours (false), which the rows' layout has. */
    public void setReadMode(boolean readMode) {
    }

    /**
     * Not a copy: changes made through it do not show until notifyDataSetChanged is called.
     */
    public List<Chapter> getData() {
        return data;
    }

    public void setData(List<Chapter> list) {
        data.clear();
        // setData(null) clears the rows, because addData skips null but still notifies.
        addData(list);
    }

    public void addData(List<Chapter> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The row root must be a TextView, because the bind casts itemView to one.
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.listitem_read_chapter, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).chapterName);
    }
}
