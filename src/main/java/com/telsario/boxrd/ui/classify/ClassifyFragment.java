/*
 * Builds the categories grid in three columns, where title rows take a full line. Once the
 * server's categories arrive, the adapter gets one list: a local header, the three rank rows, a
 * second header, then the server's rows. Rank rows carry a name, a key in classId and a drawable
 * in resourceId.
 */
package com.telsario.boxrd.ui.classify;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telsario.boxrd.adapter.ClassifyAdapter;
import com.telsario.boxrd.base.BaseFragment;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.RecommendBooks;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The categories tab: the rank lists (name, sort order or, for 完结榜, update status, and art), then the
 * server's categories, three to a row.
 */
public class ClassifyFragment extends BaseFragment {
    /**
     * Paired by index with RANK_ART, so both arrays must keep the same length and order.
     */
    private static final String[][] RANKS = {{"人气榜", "hits"}, {"更新榜", "update"}, {"完结榜", "已完结"}};
    private static final int[] RANK_ART = {R.mipmap.rank_hits, R.mipmap.rank_update, R.mipmap.rank_finish};

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_recycleview;
    }

    @Override
    protected void onLazyLoad() {
        final ClassifyAdapter adapter = new ClassifyAdapter(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        // Example: if items 0 and 4 report view type 1, item 0 spans all 3 columns and items 1 to
        // 3 share one line. Item 4 then starts a new full line.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 3 : 1;
            }
        });
        RecyclerView list = getView().findViewById(R.id.recycleView);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        Requests.run(ApiService.getInstance().getCategories(), new Consumer<ListData<RecommendBooks>>() {
            @Override
            public void accept(ListData<RecommendBooks> data) {
                // The list is built fresh in each response. The local rows always come first,
                // followed by data.list in server order.
                List<RecommendBooks> rows = new ArrayList<>();
                rows.add(row(1, "排行榜", null, 0));
                for (int i = 0; i < RANKS.length; i++) {
                    rows.add(row(0, RANKS[i][0], RANKS[i][1], RANK_ART[i]));
                }
                rows.add(row(1, FeatureFlags.PADDED_SECTION_TITLE, null, 0));
                rows.addAll(data.list);
                adapter.setBooks(rows);
            }
        }, Requests.toast(activity));
    }

    /**
     * Makes a local row. Type 1 marks a section title, with a null classId and resourceId 0; type
     * 0 marks a rank entry.
     */
    private static RecommendBooks row(int type, String className, String classId, int resourceId) {
        RecommendBooks row = new RecommendBooks();
        row.type = type;
        row.className = className;
        row.classId = classId;
        row.resourceId = resourceId;
        return row;
    }
}
