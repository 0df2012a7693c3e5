/*
 * Connects an UpdateDialog to its layout. The constructor fills the title, update text, check box
 * and both buttons from the source view, and sends taps on both buttons to the dialog's single
 * onClick, which has to tell them apart by id. unbind() nulls every field and detaches both
 * listeners through its own references to the button views; a second unbind() throws.
 */
package com.telsario.boxrd.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View updateCancelView;

  private View updateOKView;

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    // The title's id comes from skin.support's R class, not this app's R, so the layout must use
    // that id.
    target.mTitle = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'mTitle'", TextView.class);
    target.mUpdateContent = Utils.findRequiredViewAsType(source, R.id.updateContent, "field 'mUpdateContent'", TextView.class);
    target.mCbIsUpdate = Utils.findRequiredViewAsType(source, R.id.cbIsUpdate, "field 'mCbIsUpdate'", CheckBox.class);
    // Each button is looked up once and cast for the field, and the same view then gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.updateCancel, "field 'mUpdateCancel' and method 'onClick'");
    target.mUpdateCancel = Utils.castView(view, R.id.updateCancel, "field 'mUpdateCancel'", Button.class);
    updateCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the cancel button; both listeners forward to one method, so onClick sees
    // which button was tapped only through p0.
    view = Utils.findRequiredView(source, R.id.updateOK, "field 'mUpdateOK' and method 'onClick'");
    target.mUpdateOK = Utils.castView(view, R.id.updateOK, "field 'mUpdateOK'", Button.class);
    updateOKView = view;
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
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUpdateContent = null;
    target.mCbIsUpdate = null;
    target.mUpdateCancel = null;
    target.mUpdateOK = null;

    updateCancelView.setOnClickListener(null);
    updateCancelView = null;
    updateOKView.setOnClickListener(null);
    updateOKView = null;
  }
}
