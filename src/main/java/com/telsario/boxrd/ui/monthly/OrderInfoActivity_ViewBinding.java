/*
 * Binds OrderInfoActivity's annotated fields to views from the inflated layout and routes taps on
 * three buttons to its onClick. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. It keeps the clickable views so unbind can detach their
 * listeners. unbind clears the target's fields and those listeners; calling it a second time
 * throws.
 */
package com.telsario.boxrd.ui.monthly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  private OrderInfoActivity target;

  private View openVipView;

  private View warnView;

  private View backView;

  @UiThread
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.mIvTopBg = Utils.findRequiredViewAsType(source, R.id.ivTopBg, "field 'mIvTopBg'", ImageView.class);
    target.mPersonalHead = Utils.findRequiredViewAsType(source, R.id.personalHead, "field 'mPersonalHead'", SimpleDraweeView.class);
    target.mIvNickName = Utils.findRequiredViewAsType(source, R.id.ivNickName, "field 'mIvNickName'", TextView.class);
    target.mIvPersonalDesc = Utils.findRequiredViewAsType(source, R.id.ivPersonalDesc, "field 'mIvPersonalDesc'", TextView.class);
    target.mRvVip = Utils.findRequiredViewAsType(source, R.id.rvVip, "field 'mRvVip'", RecyclerView.class);
    target.mLlChoose = Utils.findRequiredViewAsType(source, R.id.llChoose, "field 'mLlChoose'", LinearLayout.class);
    target.mCbCheck = Utils.findRequiredViewAsType(source, R.id.cbCheck, "field 'mCbCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnOpenVip, "method 'onClick'");
    openVipView = view;
    // DebouncingOnClickListener ignores further clicks until a reset is posted to the main thread
    // after the first one, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWarn, "method 'onClick'");
    warnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack1, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoActivity target = this.target;
    // target serves as the bound flag; it is cleared before the fields, so a repeated call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTopBg = null;
    target.mPersonalHead = null;
    target.mIvNickName = null;
    target.mIvPersonalDesc = null;
    target.mRvVip = null;
    target.mLlChoose = null;
    target.mCbCheck = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners.
    openVipView.setOnClickListener(null);
    openVipView = null;
    warnView.setOnClickListener(null);
    warnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
