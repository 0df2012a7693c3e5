/*
 * Shows a book's rewarders as avatar and nickname rows from a list copied in by setData. Every row
 * opens the same screen: RewardActivity for this adapter's bookId with the launch type
 * "reward_launch_type_book", whichever position is tapped.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.ui.reward.RewardActivity;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's top rewarders as avatars; a tap opens the book's whole reward list.
 */
public class RecommendRewardAdapter extends BaseRecyclerViewAdapter {
    private final String bookId;
    /**
     * Filled only through setData, which copies the given list, so it never holds the caller's
     * list.
     */
    private final List<Reward> rewards = new ArrayList<>();

    public RecommendRewardAdapter(String bookId) {
        this.bookId = bookId;
        setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is not used, so any row leads to the same reward list for bookId.
                RewardActivity.start(view.getContext(), RecommendRewardAdapter.this.bookId, "reward_launch_type_book");
            }
        });
    }

    public void setData(List<Reward> list) {
        rewards.clear();
        // A null list leaves the rows empty instead of failing.
        if (list != null) {
            rewards.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.listitem_recommend_reward, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.ivHead)).setImageURI(rewards.get(position).userIcon);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(rewards.get(position).nickName);
    }
}
