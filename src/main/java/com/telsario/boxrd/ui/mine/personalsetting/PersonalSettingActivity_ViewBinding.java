/*
 * Connects PersonalSettingActivity to its layout. Six rows and buttons (icon, sex, introduce, exit
 * login, nickname, username) are stored in the activity's fields and each gets a debounced
 * listener calling target.onClick(v), which tells them apart by the view passed; the username,
 * sex, introduce and nickname texts and the avatar image are bound as fields only. unbind() nulls
 * all eleven fields and removes the six listeners, and may run only once.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  private PersonalSettingActivity target;

  /**
   * One field per clickable view, kept so unbind() can remove listeners after the activity's
   * fields are nulled.
   */
  private View iconRowView;

  private View sexRowView;

  private View introduceRowView;

  private View exitLoginView;

  private View nicknameRowView;

  private View usernameRowView;

  @UiThread
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field and method,
    // so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.rlPerIchead, "field 'mRlPerIchead' and method 'onClick'");
    target.mRlPerIchead = Utils.castView(view, R.id.rlPerIchead, "field 'mRlPerIchead'", RelativeLayout.class);
    iconRowView = view;
    // The debouncing listener drops a click arriving before the previous one was handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPerSex, "field 'mRlPerSex' and method 'onClick'");
    target.mRlPerSex = Utils.castView(view, R.id.rlPerSex, "field 'mRlPerSex'", RelativeLayout.class);
    sexRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPerItroduce, "field 'mRlPerItroduce' and method 'onClick'");
    target.mRlPerItroduce = Utils.castView(view, R.id.rlPerItroduce, "field 'mRlPerItroduce'", RelativeLayout.class);
    introduceRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'mTvUsername'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'mTvSex'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'mTvIntroduce'", TextView.class);
    // The avatar view must be a Fresco SimpleDraweeView, or this throws.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btExitLogin, "field 'mBtExitLogin' and method 'onClick'");
    target.mBtExitLogin = Utils.castView(view, R.id.btExitLogin, "field 'mBtExitLogin'", Button.class);
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPerNickname, "field 'mlPerNickname' and method 'onClick'");
    target.mlPerNickname = Utils.castView(view, R.id.rlPerNickname, "field 'mlPerNickname'", RelativeLayout.class);
    nicknameRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'mTvNickname'", TextView.class);
    // The username row is clickable like the others and its listener goes to the same onClick.
    view = Utils.findRequiredView(source, R.id.rlPerUsername, "field 'mlPerUsername' and method 'onClick'");
    target.mlPerUsername = Utils.castView(view, R.id.rlPerUsername, "field 'mlPerUsername'", RelativeLayout.class);
    usernameRowView = view;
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
    PersonalSettingActivity target = this.target;
    // A second unbind() throws, so the activity must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so the check above catches any later call even if clearing the rest throws.
    this.target = null;

    // The activity's view fields are nulled so it holds no views after unbinding; later reads of
    // them give null.
    target.mRlPerIchead = null;
    target.mRlPerSex = null;
    target.mRlPerItroduce = null;
    target.mTvUsername = null;
    target.mTvSex = null;
    target.mTvIntroduce = null;
    target.mIvIcon = null;
    target.mBtExitLogin = null;
    target.mlPerNickname = null;
    target.mTvNickname = null;
    target.mlPerUsername = null;

    // Removing the listeners drops the views' references to the activity through them.
    iconRowView.setOnClickListener(null);
    iconRowView = null;
    sexRowView.setOnClickListener(null);
    sexRowView = null;
    introduceRowView.setOnClickListener(null);
    introduceRowView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
    nicknameRowView.setOnClickListener(null);
    nicknameRowView = null;
    usernameRowView.setOnClickListener(null);
    usernameRowView = null;
  }
}
