/*
 * Shows the gift dialog's props from a list given at construction. Each row's selected state
 * mirrors the prop's isChecked flag, so a change of choice shows only after the flags change and
 * the rows are bound again.
 */
package com.telsario.boxrd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxreader.R;

import java.util.List;

/**
 * The props of the gift dialog: name and price; the checked one is shown selected.
 */
public class PropDialogAdapter extends BaseRecyclerViewAdapter {
    /**
     * The caller's list, held without copying; edits to it appear after the next notify.
     */
    private final List<Prop> props;

    public PropDialogAdapter(Context context, List<Prop> props) {
        this.context = context;
        this.props = props;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.item_prop, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        Prop prop = props.get(position);
        // Set on every bind, so a recycled row never keeps another prop's state. The price is
        // formatted through the reward_fee string with propFee as its argument, using the context
        // assigned in the constructor.
        holder.itemView.setSelected(prop.isChecked);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(prop.propName);
        ((TextView) holder.itemView.findViewById(R.id.tvPrice)).setText(context.getString(R.string.reward_fee, prop.propFee));
    }

    @Override
    public int getItemCount() {
        return props.size();
    }
}
