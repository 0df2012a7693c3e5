/*
 * Connects a ChapterListActivity to its layout. The constructor looks up four views in source,
 * stores them in the activity's fields and sends taps on tvSort to onViewClicked. unbind reverses
 * all of this and can run only once, because a second call finds target null and throws.
 */
package com.telsario.boxrd.ui.bookdetail.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telsario.boxreader.R;

public class ChapterListActivity_ViewBinding implements Unbinder {
  private ChapterListActivity target;

  /**
   * Kept so that unbind can still detach the click listener after it has set the activity's tvSort
   * field to null.
   */
  private View tvSortView;

  @UiThread
  public ChapterListActivity_ViewBinding(final ChapterListActivity target, View source) {
    this.target = target;

    View view;
    target.rvChapter = Utils.findRequiredViewAsType(source, R.id.rvChapter, "field 'rvChapter'", RecyclerView.class);
    target.trlChapter = Utils.findRequiredViewAsType(source, R.id.trlChapter, "field 'trlChapter'", TwinklingRefreshLayout.class);
    target.tvTotalChapter = Utils.findRequiredViewAsType(source, R.id.tvTotalChapter, "field 'tvTotalChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tvSort, "field 'tvSort'", TextView.class);
    tvSortView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick double
    // tap on the sort view reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of nulling the
    // fields a second time.
    this.target = null;

    target.rvChapter = null;
    target.trlChapter = null;
    target.tvTotalChapter = null;
    target.tvSort = null;

    tvSortView.setOnClickListener(null);
    tvSortView = null;
  }
}
