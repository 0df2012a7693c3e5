/*
 * Connects a BookDetailPropDialog to its layout. The constructor fills the close icon, blank area,
 * prop list, hint and give-button fields from the source view. The three tappable views share the
 * dialog's onViewClicked, which must tell them apart by view id. Those views are also held here,
 * so unbind() can detach their listeners after the dialog's fields are nulled; one binding serves
 * a single bind and unbind.
 */
package com.telsario.boxrd.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

/**
 * Binds the prop dialog's fields and sends close, blank-area and give taps to onViewClicked;
 * unbind() reverses both.
 */
public class BookDetailPropDialog_ViewBinding implements Unbinder {
  private BookDetailPropDialog target;

  private View ivClosePropView;

  private View vBlankView;

  private View tvGivePropView;

  @UiThread
  public BookDetailPropDialog_ViewBinding(final BookDetailPropDialog target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once with findRequiredView.
    // castView then checks its type for the field, so one lookup feeds both uses.
    view = Utils.findRequiredView(source, R.id.ivCloseProp, "field 'ivCloseProp' and method 'onViewClicked'");
    target.ivCloseProp = Utils.castView(view, R.id.ivCloseProp, "field 'ivCloseProp'", ImageView.class);
    ivClosePropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vBlank, "field 'vBlank' and method 'onViewClicked'");
    target.vBlank = Utils.castView(view, R.id.vBlank, "field 'vBlank'", View.class);
    vBlankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rvProp and tvPropHint take no clicks, so only their fields are set, and unbind() only has to
    // null them.
    target.rvProp = Utils.findRequiredViewAsType(source, R.id.rvProp, "field 'rvProp'", RecyclerView.class);
    target.tvPropHint = Utils.findRequiredViewAsType(source, R.id.tvPropHint, "field 'tvPropHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGiveProp, "field 'tvGiveProp' and method 'onViewClicked'");
    target.tvGiveProp = Utils.castView(view, R.id.tvGiveProp, "field 'tvGiveProp'", TextView.class);
    tvGivePropView = view;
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
    BookDetailPropDialog target = this.target;
    // A repeated unbind() fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseProp = null;
    target.vBlank = null;
    target.rvProp = null;
    target.tvPropHint = null;
    target.tvGiveProp = null;

    ivClosePropView.setOnClickListener(null);
    ivClosePropView = null;
    vBlankView.setOnClickListener(null);
    vBlankView = null;
    tvGivePropView.setOnClickListener(null);
    tvGivePropView = null;
  }
}
