/*
 * Builds the link between a BasicErrorDialog and its layout. The constructor fills the image,
 * content and goto fields from the source view, so the layout must already exist when the binding
 * is made.
 */
package com.telsario.boxrd.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

/**
 * Binds the error dialog's fields and sends taps on its close icon to onViewClicked; unbind() reverses both.
 */
public class BasicErrorDialog_ViewBinding implements Unbinder {
  private BasicErrorDialog target;

  /**
   * The close icon has no field on the dialog, so this reference is the only way unbind() can
   * reach it to detach its listener.
   */
  private View ivCloseDialogView;

  @UiThread
  public BasicErrorDialog_ViewBinding(final BasicErrorDialog target, View source) {
    this.target = target;

    View view;
    target.ivErrorImg = Utils.findRequiredViewAsType(source, R.id.ivErrorImg, "field 'ivErrorImg'", ImageView.class);
    target.tvErrorContent = Utils.findRequiredViewAsType(source, R.id.tvErrorContent, "field 'tvErrorContent'", TextView.class);
    target.tvGoto = Utils.findRequiredViewAsType(source, R.id.tvGoto, "field 'tvGoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCloseDialog, "method 'onViewClicked'");
    ivCloseDialogView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap reaches
    // onViewClicked once.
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
    BasicErrorDialog target = this.target;
    // Clearing target before anything else makes a second unbind() throw instead of touching views
    // that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivErrorImg = null;
    target.tvErrorContent = null;
    target.tvGoto = null;

    ivCloseDialogView.setOnClickListener(null);
    ivCloseDialogView = null;
  }
}
