/*
 * ButterKnife binding that looks up ivDelete and ivAdvert in the source view and routes both
 * clicks to target.onClick; unbind must run exactly once, after which the views no longer
 * reference the target.
 */
package com.telsario.boxrd.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class AdvertDialog_ViewBinding implements Unbinder {
  private AdvertDialog target;

  private View ivDeleteView;

  private View ivAdvertView;

  @UiThread
  public AdvertDialog_ViewBinding(final AdvertDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing, naming the onClick
    // binding in its message.
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onClick'");
    ivDeleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been posted
    // through, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAdvert, "method 'onClick'");
    ivAdvertView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivAdvertView.setOnClickListener(null);
    ivAdvertView = null;
  }
}
