/*
 * A generic adapter for item_row rows. It keeps its own list of items and inflates one RowHolder
 * per row, with the icon, title and description views looked up once. Filling those views is left
 * to the subclass's bindRow. setItems is the only way items get in: it copies them into the
 * internal list and redraws every row.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an image, a title and a line below it (item_row), each filled from its item by bindRow.
 */
public abstract class RowAdapter<T> extends BaseRecyclerViewAdapter {
    /**
     * Owned by the adapter. setItems copies elements into it, so later changes to the caller's
     * list are not seen here.
     */
    private final List<T> items = new ArrayList<>();

    /** Replaces the rows, or with append adds to them. */
    public void setItems(List<T> list, boolean append) {
        if (!append) {
            items.clear();
        }
        items.addAll(list);
        // Redraws all rows even when appending, because the inserted range is not reported
        // separately.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected abstract void bindRow(T item, RowHolder holder);

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(R.layout.item_row, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever creates RowHolders.
        bindRow(items.get(position), (RowHolder) holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends BaseRecyclerViewHolder {
        public final SimpleDraweeView ivIcon;
        public final TextView tvTitle;
        public final TextView tvDesc;

        RowHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivRowIcon);
            tvTitle = itemView.findViewById(R.id.tvRowTitle);
            tvDesc = itemView.findViewById(R.id.tvRowDesc);
        }
    }
}
