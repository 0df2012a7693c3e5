/*
 * Binds the three price TextViews of a monthly-plan row holder to views found by id in the row
 * view, and clears them on unbind. The binding supports a single unbind: the kept target is nulled
 * first, so a second call throws IllegalStateException.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class OpenMonthlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OpenMonthlyAdapter.ViewHolder target;

  @UiThread
  public OpenMonthlyAdapter$ViewHolder_ViewBinding(OpenMonthlyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes the lookup throw, so the layout and the
    // ids must match.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'mTvDiscount'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenMonthlyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvDiscount = null;
    target.mTvPrice = null;
  }
}
