/*
 * Runs a book search screen with two tag panels, hot searches and local search history, and a
 * paged result list. Typing any character runs a search. Submitting from the keyboard, tapping the
 * search icon, tapping a tag or opening a result also saves the keyword to history and refreshes
 * it. Each search goes through performSearch, which stores the keyword, resets pageIndex to 1 and
 * asks the SearchPresenter for page 1. Pull-to-refresh and load-more reuse the stored keyword and
 * pageIndex. Results come back through showSearchResults, which replaces the list on page 1 and
 * appends on later pages. While the result panel is visible, back hides it instead of closing the
 * screen.
 */
package com.telsario.boxrd.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsario.boxrd.adapter.NovelListAdapter;
import com.telsario.boxrd.base.BaseListActivity;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.Search;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.view.FlowLayout;
import com.telsario.boxreader.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseListActivity implements SearchContract.SearchView {

    @BindView(R.id.llSearchResult) LinearLayout mLlSearchResult;
    @BindView(R.id.tvCount) TextView mTvCount;
    @BindView(R.id.tkRefreshLayout) TwinklingRefreshLayout mTkRefreshLayout;
    @BindView(R.id.recycleView) RecyclerView mRecycleView;
    @BindView(R.id.flSearch) FlowLayout mflSearch;
    @BindView(R.id.ivRefresh) ImageView mIvRefresh;
    @BindView(R.id.llRefresh) LinearLayout mLlRefresh;
    @BindView(R.id.flLocalSearch) FlowLayout mflLocalSearch;
    @BindView(R.id.ivSearchBack) ImageView mIvSearchBack;
    @BindView(R.id.etSearch) EditText mEtSearch;
    @BindView(R.id.ivSearch) ImageView mIvSearch;
    @BindView(R.id.tvDelete) TextView mTvDelete;
    @BindView(R.id.tvRefresh) TextView mTvRefresh;

    private SearchContract.SearchPresenter searchPresenter;
    private NovelListAdapter novelAdapter;

    /**
     * The keyword of the last performSearch. Paging, reloadSearch and saveHistory all read it, not
     * the text field.
     */
    private String keyword;
    /**
     * Page number of the last request: reset to 1 by each new search and refresh, and raised by
     * one on load-more.
     */
    private int pageIndex = 1;
    /**
     * A format string read in initData that receives the total result count; its output is passed
     * through Html.fromHtml.
     */
    private String resultDescFormat;
    private List<Books> searchResults = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected boolean showTitleBar() {
        // The screen has its own search header with a back button.
        return false;
    }

    private void loadLocalSearchHistory() {
        searchPresenter.refreshHistory();
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is set up before the listeners are added. Those listeners and the adapter click
        // only use searchPresenter when they fire, after it has been created below.
        initList(true, 0);
        resultDescFormat = getResources().getString(com.telsario.reader.R.string.search_result_desc);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. An empty field shows a toast and returns
                // false, so the keyboard event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        ToastUtils.show(activity, "请输入搜索内容");
                        return false;
                    }
                    pageIndex = 1;
                    performSearch(mEtSearch.getText().toString());
                    // performSearch has just set keyword from the field, so the saved history
                    // entry is the submitted text.
                    searchPresenter.saveHistory(keyword);
                    searchPresenter.refreshHistory();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索联想
                if (s == null || s.length() == 0) {
                    mLlSearchResult.setVisibility(View.GONE);
                    searchPresenter.refreshHistory();
                    findViewById(R.id.ivDeleteKeyword).setVisibility(View.GONE);
                    return;
                }
                // Any non-empty text runs a full search on every change, so each keystroke sends a
                // request for page 1.
                if (s.length() >= 1) {
                    performSearch(mEtSearch.getText().toString());
                    findViewById(R.id.ivDeleteKeyword).setVisibility(View.VISIBLE);
                }
            }
        });
        searchPresenter = new SearchPresenterImpl(this);
        loadLocalSearchHistory();
    }

    @Override
    protected void initList(boolean isRefresh, int displayDivider) {
        // The base class fields are pointed at this screen's refresh layout and list before
        // super.initList runs.
        refreshLayout = mTkRefreshLayout;
        recyclerView = mRecycleView;
        super.initList(isRefresh, displayDivider);
        novelAdapter = new NovelListAdapter();
        novelAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Books book = novelAdapter.getItem(position);
                BookDetailActivity.start(activity, book.bookId);
                // Opening a result also records the current keyword in history.
                searchPresenter.saveHistory(keyword);
                searchPresenter.refreshHistory();
            }
        });
        recyclerView.setAdapter(novelAdapter);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the decor view's window token, so it works whichever view
            // has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard matters if onResume runs before initData has created the presenter.
        if (searchPresenter != null) {
            searchPresenter.refreshHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 显示热搜
     */
    @Override
    public void showHotSearch(List<Search> names, boolean hasMore) {
        // The refresh row for hot searches is shown only when the presenter reports more hot
        // words.
        if (hasMore) {
            mLlRefresh.setVisibility(View.VISIBLE);
        } else {
            mLlRefresh.setVisibility(View.GONE);
        }
        // Old tags are removed before new ones are added, so repeated calls never stack duplicate
        // tags.
        mflSearch.removeAllViews();
        if (!StringUtils.isEmpty(names)) {
            ViewGroup.MarginLayoutParams margin = createTagMargins();
            for (int i = 0; i < names.size(); i++) {
                TextView textView = createTagView(i, names.get(i), true);
                mflSearch.addView(textView, margin);
            }
        }
        // After the hot tags are rebuilt, the refresh icon keeps spinning for another 500 ms
        // before the handler stops it.
        hideRefreshHandler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH, 500L);
    }

    /**
     * 显示历史搜索
     */
    @Override
    public void showLocalSearch(List<Search> names) {
        // History tags are never highlighted, because isHot is false.
        mflLocalSearch.removeAllViews();
        if (!StringUtils.isEmpty(names)) {
            ViewGroup.MarginLayoutParams margin = createTagMargins();
            for (int i = 0; i < names.size(); i++) {
                TextView textView = createTagView(i, names.get(i), false);
                mflLocalSearch.addView(textView, margin);
            }
        }
    }

    /**
     * Each tag gets a 10 dp right margin and no other margin, so tags sit 10 dp apart in a row.
     */
    private ViewGroup.MarginLayoutParams createTagMargins() {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.setMargins(0, 0, ToastUtils.dp2px(this, 10.0F), 0);
        return margin;
    }

    private TextView createTagView(int index, final Search hint, boolean isHot) {
        int textColor = Color.parseColor("#7A7574");
        int backgroud = R.drawable.rectangle_gray_bg2;
        // Only the first three hot tags are highlighted. For example, indexes 0, 1 and 2 get the
        // red text and red background, while index 3 and later ones keep the gray style.
        if (isHot && index < 3) {
            textColor = Color.parseColor("#FF6854");
            backgroud = R.drawable.rectangle_red_bg2;
        }
        TextView textView = new TextView(this);
        textView.setPadding(ToastUtils.dp2px(this, 11.0F), ToastUtils.dp2px(this, 6.0F), ToastUtils.dp2px(this, 11.0F), ToastUtils.dp2px(this, 6.0F));
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        textView.setText(hint.name);
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        textView.setBackgroundResource(backgroud);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // The cursor moves to the end of the text. setText also fires the TextWatcher,
                // which runs a search before the explicit performSearch call below.
                mEtSearch.setText(hint.name);
                mEtSearch.setSelection(mEtSearch.getText().length());
                performSearch(mEtSearch.getText().toString());
                // This saves the keyword field that performSearch just set, not the tapped hint.
                searchPresenter.saveHistory(keyword);
                searchPresenter.refreshHistory();
            }
        });
        return textView;
    }


    private final int MSG_HIDE_REFRESH = 1;
    private final int MSG_RESERVED = 2;
    /**
     * Handles only MSG_HIDE_REFRESH; any other message is ignored.
     */
    private Handler hideRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_REFRESH:
                    stopRefreshAnimation();
                    break;
            }
        }
    };

    @OnClick({R.id.ivSearchBack, R.id.ivSearch, R.id.llRefresh, R.id.tvDelete, R.id.ivDeleteKeyword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSearchBack:
                hideKeyboard();
                // Back from the header first closes an open result panel; only when it is already
                // hidden does the activity finish.
                if (mLlSearchResult.getVisibility() == View.VISIBLE) {
                    mLlSearchResult.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;

            case R.id.ivSearch:
                if (TextUtils.isEmpty(mEtSearch.getText())) {
                    ToastUtils.show(activity, "请输入搜索内容");
                    return;
                }
                hideKeyboard();
                performSearch(mEtSearch.getText().toString());
                searchPresenter.saveHistory(keyword);
                searchPresenter.refreshHistory();
                break;

            case R.id.ivDeleteKeyword:
                // Clearing keyword first means the TextWatcher's empty-text branch leaves
                // reloadSearch with no keyword, so it falls back to hot words.
                keyword = null;
                mEtSearch.setText("");
                break;

            case R.id.llRefresh:
                // The spin is stopped by showHotSearch's delayed message once the hot words
                // return.
                startRefreshAnimation();
                searchPresenter.refreshHot();
                break;

            case R.id.tvDelete:
                ToastUtils.show(activity, "删除");
                searchPresenter.clearHistory();
                break;
        }
    }

    private void performSearch(String keyword) {
        mLlSearchResult.setVisibility(View.VISIBLE);
        pageIndex = 1;
        this.keyword = keyword;
        // Without a network connection, the result panel is hidden again and the local history is
        // reloaded in place of a request.
        if (ToastUtils.checkNetwork(this, false)) {
            searchPresenter.search(keyword, pageIndex);
        } else {
            mLlSearchResult.setVisibility(View.GONE);
            loadLocalSearchHistory();
        }
    }

    @Override
    public void reloadSearch() {
        super.reloadSearch();
        // If a keyword exists, the stored page is requested again; otherwise hot words are loaded.
        if (!StringUtils.isEmpty(keyword)) {
            searchPresenter.search(keyword, pageIndex);
            mLlSearchResult.setVisibility(View.VISIBLE);
        } else {
            searchPresenter.loadHotWords();
        }
    }

    private void startRefreshAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        // The rotation plays four times in all: the first run plus three repeats.
        animation.setRepeatCount(3);
        mIvRefresh.startAnimation(animation);
    }

    private void stopRefreshAnimation() {
        mIvRefresh.clearAnimation();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void showSearchResults(ListData<Books> bookListData) {
        // Both refresh states end on every response, so neither spinner is left running after a
        // reply, even an empty one.
        mTkRefreshLayout.finishLoadmore();
        mTkRefreshLayout.finishRefreshing();
        findViewById(R.id.viewNodata).setVisibility(View.GONE);
        if (bookListData != null && bookListData.list != null) {
            mTvCount.setText(Html.fromHtml(String.format(resultDescFormat, bookListData.totalCount)));
            // Load-more stays on only while pages remain. For example, pageIndex 2 of pageCount 3
            // enables it, and 3 of 3 disables it.
            if (bookListData.pageIndex < bookListData.pageCount) {
                mTkRefreshLayout.setEnableLoadmore(true);
            } else {
                mTkRefreshLayout.setEnableLoadmore(false);
            }

            // Page 1 replaces the list and shows the no-data view when it is empty; later pages
            // are appended.
            if (bookListData.pageIndex == 1) {
                novelAdapter.setData(bookListData.list);
                if (bookListData.list == null || bookListData.list.size() == 0) {
                    findViewById(R.id.viewNodata).setVisibility(View.VISIBLE);
                }
            } else {
                novelAdapter.addData(bookListData.list);
            }
        } else {
            // A null response or null list is shown as zero results with an empty list.
            mTvCount.setText(Html.fromHtml(String.format(resultDescFormat, 0)));
            novelAdapter.setData(null);
            findViewById(R.id.viewNodata).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadNextPage() {
        // Requests the next page for the stored keyword; showSearchResults appends it because its
        // pageIndex is above 1.
        pageIndex++;
        searchPresenter.search(keyword, pageIndex);
    }

    @Override
    protected void refreshFirstPage() {
        pageIndex = 1;
        searchPresenter.search(keyword, pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler of this activity after the base
        // onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean hasTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false when the panel is open consumes the back press, so the activity
            // stays open and only the results are hidden.
            if (mLlSearchResult.getVisibility() == View.VISIBLE) {
                mLlSearchResult.setVisibility(View.GONE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
