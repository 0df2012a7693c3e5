/*
 * Binds the contact screen's QR code image and two text views. A long press on the image goes to
 * onLongClick, and taps on either text go to the shared onClick. unbind clears all of it and may
 * run once.
 */
package com.telsario.boxrd.ui.mine.contactus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
  private ContactUsActivity target;

  /**
   * Kept only so unbind can remove the listeners set on them.
   */
  private View qrCodeView;

  private View qqOneView;

  private View qqTwoView;

  @UiThread
  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivQRCode, "field 'mIvQRCode' and method 'onLongClick'");
    target.mIvQRCode = Utils.castView(view, R.id.ivQRCode, "field 'mIvQRCode'", ImageView.class);
    qrCodeView = view;
    // Not debounced. The boolean from onLongClick is returned; true marks the long press as
    // consumed, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQOne, "field 'mTvQqOne' and method 'onClick'");
    target.mTvQqOne = Utils.castView(view, R.id.tvQQOne, "field 'mTvQqOne'", TextView.class);
    qqOneView = view;
    // Debounced: repeat taps are dropped until the main thread re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQTwo, "field 'mTvQqTwo' and method 'onClick'");
    target.mTvQqTwo = Utils.castView(view, R.id.tvQQTwo, "field 'mTvQqTwo'", TextView.class);
    qqTwoView = view;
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
    ContactUsActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQRCode = null;
    target.mTvQqOne = null;
    target.mTvQqTwo = null;

    // The long-click listener is removed separately from the two click listeners.
    qrCodeView.setOnLongClickListener(null);
    qrCodeView = null;
    qqOneView.setOnClickListener(null);
    qqOneView = null;
    qqTwoView.setOnClickListener(null);
    qqTwoView = null;
  }
}
