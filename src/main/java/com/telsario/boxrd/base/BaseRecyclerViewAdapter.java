/*
 * Common adapter plumbing. RecyclerView's create and bind calls are forwarded through chains of
 * protected hooks. Every created row gets one click listener, which reports to whatever listener
 * is set at click time. context is set from the parent on each view creation, so subclasses can
 * use it in their bind hooks.
 */
package com.telsario.boxrd.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter base: subclasses create and bind rows under one of three hook names (the others delegate)
 * and get row clicks reported to the listener with the adapter position.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected Context context;
    private BaseRecyclerViewHolder.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(BaseRecyclerViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // A subclass must override one of the three create hooks, because the end of the chain
        // returns null.
        final BaseRecyclerViewHolder holder = onCreateViewHolder(LayoutInflater.from(context), parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it stays current after inserts or
                    // moves. It is NO_POSITION (-1) while the row is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    protected BaseRecyclerViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(inflater, parent, viewType);
    }

    protected BaseRecyclerViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    protected void bindHolder(BaseRecyclerViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    protected void onBindItemViewHolder(BaseRecyclerViewHolder holder, int position) {
    }
}
