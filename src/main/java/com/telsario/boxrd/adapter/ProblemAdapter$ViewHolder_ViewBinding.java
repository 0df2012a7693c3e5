/*
 * Binds the title and description TextViews of a problem row holder to views found by id in the
 * row view, and clears them on unbind. Each binding supports one unbind: the target is nulled
 * first, so a second call throws IllegalStateException.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.reader.R;

public class ProblemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProblemAdapter.ViewHolder target;

  @UiThread
  public ProblemAdapter$ViewHolder_ViewBinding(ProblemAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes the lookup throw.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, com.telsario.boxreader.R.id.tvDesc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
  }
}
