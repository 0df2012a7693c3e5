/*
 * Fetches the featured lists once and builds the tab by hand. For each map entry it appends a
 * title view and a vertical RecyclerView of that entry's books to the llFeatured container, so the
 * screen gets one section per list in the order the map yields them. Tapping a book opens its
 * detail page by bookId.
 */
package com.telsario.boxrd.ui.choiceness;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsario.boxrd.adapter.NovelListAdapter;
import com.telsario.boxrd.base.BaseFragment;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxreader.R;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * The featured tab: each featured list's title and books; a book opens its detail.
 */
public class ChoicenessFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choiceness;
    }

    @Override
    protected void onLazyLoad() {
        // Failures go to Requests.toast. On success the sections are added below whatever
        // llFeatured already holds.
        Requests.run(ApiService.getInstance().getFeatured(), new Consumer<BaseDetailData<Map<String, List<Books>>>>() {
            @Override
            public void accept(BaseDetailData<Map<String, List<Books>>> data) {
                LinearLayout lists = getView().findViewById(R.id.llFeatured);
                for (Map.Entry<String, List<Books>> entry : data.detail.entrySet()) {
                    // Inflating with the container as parent but attach false gives the title the
                    // container's layout params. The addView below attaches it, so it lands before
                    // its book list.
                    View title = getLayoutInflater().inflate(R.layout.item_common_title, lists, false);
                    ((TextView) title.findViewById(R.id.tvModuleTitle)).setText(entry.getKey());
                    lists.addView(title);
                    // Each section gets a fresh adapter. It is final so the click listener can
                    // read the tapped book from this section's own data.
                    final NovelListAdapter adapter = new NovelListAdapter();
                    adapter.setData(entry.getValue());
                    adapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            BookDetailActivity.start(activity, adapter.getItem(position).bookId);
                        }
                    });
                    RecyclerView books = new RecyclerView(activity);
                    books.setLayoutManager(new LinearLayoutManager(activity));
                    // With nested scrolling off, each inner list does not scroll by itself and
                    // moves along with its parent instead.
                    books.setNestedScrollingEnabled(false);
                    books.setAdapter(adapter);
                    lists.addView(books);
                }
            }
        }, Requests.toast(activity));
    }
}
