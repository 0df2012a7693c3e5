/*
 * Wires an AgrementDialog to its layout. The constructor fills the dialog's content and title text
 * views from the source view and sends taps on the tvCanle and tvOk views to the dialog's single
 * onClick, which has to tell them apart by view id. unbind() must be called once afterwards: it
 * nulls both fields and detaches both listeners, and a second call throws.
 */
package com.telsario.boxrd.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class AgrementDialog_ViewBinding implements Unbinder {
  private AgrementDialog target;

  private View tvCanleView;

  private View tvOkView;

  @UiThread
  public AgrementDialog_ViewBinding(final AgrementDialog target, View source) {
    this.target = target;

    View view;
    // tvContent comes from id tv1 and tvTitle from id tv; findRequiredViewAsType throws if either
    // view is absent or has another type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCanle, "method 'onClick'");
    tvCanleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOk, "method 'onClick'");
    tvOkView = view;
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
    AgrementDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTitle = null;

    tvCanleView.setOnClickListener(null);
    tvCanleView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
