/*
 * Binds the login screen's back arrow, agreement checkbox, three third-party login rows and two
 * agreement links to the activity's fields. Every clickable view sends clicks to the one onClick,
 * which tells them apart by the view passed in; the checkbox is bound without a listener. unbind
 * clears the fields and listeners and may run only once.
 */
package com.telsario.boxrd.ui.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these keeps a clicked view so unbind can remove its listener.
   */
  private View loginBackView;

  private View loginWeiboView;

  private View loginWechatView;

  private View loginQqView;

  private View content1View;

  private View content2View;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field.
    view = Utils.findRequiredView(source, R.id.ivLoginBack, "field 'mIvLoginBack' and method 'onClick'");
    target.mIvLoginBack = Utils.castView(view, R.id.ivLoginBack, "field 'mIvLoginBack'", ImageView.class);
    loginBackView = view;
    // Debounced: repeat taps are dropped until the main thread re-enables the listener, so one
    // burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only, with no listener set here.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.tvcontent, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlLoginWeibo, "field 'mRLLoginWeibo' and method 'onClick'");
    target.mRLLoginWeibo = Utils.castView(view, R.id.rlLoginWeibo, "field 'mRLLoginWeibo'", RelativeLayout.class);
    loginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLoginWechat, "field 'mRLLoginWechat' and method 'onClick'");
    target.mRLLoginWechat = Utils.castView(view, R.id.rlLoginWechat, "field 'mRLLoginWechat'", RelativeLayout.class);
    loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLoginqq, "field 'mRLLoginQq' and method 'onClick'");
    target.mRLLoginQq = Utils.castView(view, R.id.rlLoginqq, "field 'mRLLoginQq'", RelativeLayout.class);
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two links share onClick with the back arrow and the login rows.
    view = Utils.findRequiredView(source, R.id.tvcontent1, "field 'mTvUserAgreement' and method 'onClick'");
    target.mTvUserAgreement = Utils.castView(view, R.id.tvcontent1, "field 'mTvUserAgreement'", TextView.class);
    content1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvcontent2, "field 'mTvPrivacyPolicy' and method 'onClick'");
    target.mTvPrivacyPolicy = Utils.castView(view, R.id.tvcontent2, "field 'mTvPrivacyPolicy'", TextView.class);
    content2View = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoginBack = null;
    target.mCheckBox = null;
    target.mRLLoginWeibo = null;
    target.mRLLoginWechat = null;
    target.mRLLoginQq = null;
    target.mTvUserAgreement = null;
    target.mTvPrivacyPolicy = null;

    // Removing the listeners drops their references to the activity.
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    loginWeiboView.setOnClickListener(null);
    loginWeiboView = null;
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    content1View.setOnClickListener(null);
    content1View = null;
    content2View.setOnClickListener(null);
    content2View = null;
  }
}
