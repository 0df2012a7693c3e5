/*
 * Connects SearchActivity's fields to its layout: the result panel, the count, the refresh layout
 * and list, the hot-word and history flow layouts, and the search box. It also binds the refresh,
 * back, search, delete and clear-keyword controls. Each of those five controls forwards taps to
 * SearchActivity.onClick and is kept in a private field. The clear-keyword view is bound for its
 * click alone and has no field in the activity. unbind runs once, nulling the activity's fields
 * and removing all five listeners.
 */
package com.telsario.boxrd.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telsario.boxrd.view.FlowLayout;
import com.telsario.boxreader.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;
  /**
   * The five view fields here exist only so that unbind can detach their click listeners.
   */
  private View llRefreshView;
  private View ivSearchBackView;
  private View ivSearchView;
  private View tvDeleteView;
  private View ivDeleteKeywordView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has a different class,
    // so the activity can rely on these fields being set once binding finishes.
    target.mLlSearchResult = Utils.findRequiredViewAsType(source, R.id.llSearchResult, "field 'mLlSearchResult'", LinearLayout.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'mTvCount'", TextView.class);
    target.mTkRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tkRefreshLayout, "field 'mTkRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mflSearch = Utils.findRequiredViewAsType(source, R.id.flSearch, "field 'mflSearch'", FlowLayout.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'mIvRefresh'", ImageView.class);
    // The tap target for refresh is mLlRefresh; mIvRefresh and mTvRefresh are bound separately and
    // take no clicks.
    view = Utils.findRequiredView(source, R.id.llRefresh, "field 'mLlRefresh' and method 'onClick'");
    target.mLlRefresh = Utils.castView(view, R.id.llRefresh, "field 'mLlRefresh'", LinearLayout.class);
    llRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mflLocalSearch = Utils.findRequiredViewAsType(source, R.id.flLocalSearch, "field 'mflLocalSearch'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSearchBack, "field 'mIvSearchBack' and method 'onClick'");
    target.mIvSearchBack = Utils.castView(view, R.id.ivSearchBack, "field 'mIvSearchBack'", ImageView.class);
    ivSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.ivSearch, "field 'mIvSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tvDelete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'mTvRefresh'", TextView.class);
    // Bound by click only, since the description names just the method; the view is kept here
    // solely so its listener can be detached.
    view = Utils.findRequiredView(source, R.id.ivDeleteKeyword, "method 'onClick'");
    ivDeleteKeywordView = view;
    // Like the other four, the debouncing listener passes on the tapped view, and onClick uses it
    // to tell the controls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSearchResult = null;
    target.mTvCount = null;
    target.mTkRefreshLayout = null;
    target.mRecycleView = null;
    target.mflSearch = null;
    target.mIvRefresh = null;
    target.mLlRefresh = null;
    target.mflLocalSearch = null;
    target.mIvSearchBack = null;
    target.mEtSearch = null;
    target.mIvSearch = null;
    target.mTvDelete = null;
    target.mTvRefresh = null;

    // The clear-keyword listener is removed here too, even though the activity has no field for
    // that view.
    llRefreshView.setOnClickListener(null);
    llRefreshView = null;
    ivSearchBackView.setOnClickListener(null);
    ivSearchBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    ivDeleteKeywordView.setOnClickListener(null);
    ivDeleteKeywordView = null;
  }
}
