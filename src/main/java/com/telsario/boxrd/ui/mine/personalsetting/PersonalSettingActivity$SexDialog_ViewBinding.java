/*
 * Connects PersonalSettingActivity.SexDialog to its layout: the rbMan and rbWoman views are stored
 * as Buttons and both call target.onClick(v), which tells them apart by the view passed. unbind()
 * clears both fields and both listeners, once.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class PersonalSettingActivity$SexDialog_ViewBinding implements Unbinder {
  private PersonalSettingActivity.SexDialog target;

  private View manView;

  private View womanView;

  @UiThread
  public PersonalSettingActivity$SexDialog_ViewBinding(final PersonalSettingActivity.SexDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rbMan, "field 'mRbMan' and method 'onClick'");
    // castView only checks that the view is a Button, so a RadioButton in the layout also passes.
    target.mRbMan = Utils.castView(view, R.id.rbMan, "field 'mRbMan'", Button.class);
    manView = view;
    // The debounced listener ignores a second tap that comes before the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbWoman, "field 'mRbWoman' and method 'onClick'");
    target.mRbWoman = Utils.castView(view, R.id.rbWoman, "field 'mRbWoman'", Button.class);
    womanView = view;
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
    PersonalSettingActivity.SexDialog target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbMan = null;
    target.mRbWoman = null;

    // Removing the listeners drops the views' references to the dialog.
    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;
  }
}
