/*
 * Pages through the rewards for the target id and launch type given at start, 20 per request.
 * PagedListActivity asks loadPage for each page and passes the items to showPage. showPage refills
 * or extends the rewards list that the adapter was given in createAdapter, then tells the adapter
 * to redraw.
 */
package com.telsario.boxrd.ui.reward;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telsario.boxrd.adapter.RewardAdapter;
import com.telsario.boxrd.base.PagedListActivity;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The rewards given to a book ("reward_launch_type_book") or to all of an author's books
 * ("reward_launch_type_author"), largest first.
 */
public class RewardActivity extends PagedListActivity {
    private static final String TARGET_ID_EXTRA = "targetId";
    private static final String LAUNCH_TYPE_EXTRA = "launchType";

    /**
     * Backs the adapter: createAdapter passes it to setData, and showPage edits it and then calls
     * notifyDataSetChanged.
     */
    private final List<Reward> rewards = new ArrayList<>();
    private final RewardAdapter adapter = new RewardAdapter();

    public static void start(Context context, String targetId, String launchType) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra(TARGET_ID_EXTRA, targetId);
        intent.putExtra(LAUNCH_TYPE_EXTRA, launchType);
        context.startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.book_detail_reward_list);
    }

    @Override
    protected Observable<ListData<Reward>> loadPage(int pageIndex) {
        // The target id and launch type come back from the start extras on every page, with a
        // fixed page size of 20.
        return ApiService.getInstance().getRewards(getIntent().getStringExtra(TARGET_ID_EXTRA),
                getIntent().getStringExtra(LAUNCH_TYPE_EXTRA), pageIndex, 20);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter.setData(rewards);
        return adapter;
    }

    @Override
    protected void showPage(List list, boolean append) {
        // A first or reloaded page (append false) clears the old rows first; later pages add to
        // the end.
        if (!append) {
            rewards.clear();
        }
        rewards.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
