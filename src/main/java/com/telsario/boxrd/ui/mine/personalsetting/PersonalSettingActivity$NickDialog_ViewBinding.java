/*
 * Connects PersonalSettingActivity.NickDialog to its layout: the OK and cancel buttons are stored
 * in the dialog's fields and both call target.onClick(v), which tells them apart by the view
 * passed, while the text input and hint are bound as fields only. unbind() clears all four fields
 * and both listeners, once.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class PersonalSettingActivity$NickDialog_ViewBinding implements Unbinder {
  private PersonalSettingActivity.NickDialog target;

  /**
   * Held so unbind() can remove the listener after the dialog's field is nulled.
   */
  private View okView;

  private View cancelView;

  @UiThread
  public PersonalSettingActivity$NickDialog_ViewBinding(final PersonalSettingActivity.NickDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btOK, "field 'mBtok' and method 'onClick'");
    target.mBtok = Utils.castView(view, R.id.btOK, "field 'mBtok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btCancel, "field 'mBtCancel' and method 'onClick'");
    target.mBtCancel = Utils.castView(view, R.id.btCancel, "field 'mBtCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view with id tvHintMessage must be an EditText, or the binding throws.
    target.mTvHintMessage = Utils.findRequiredViewAsType(source, R.id.tvHintMessage, "field 'mTvHintMessage'", EditText.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalSettingActivity.NickDialog target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtok = null;
    target.mBtCancel = null;
    target.mTvHintMessage = null;
    target.mHint = null;

    // Removing the listeners drops the views' references to the dialog through them.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
