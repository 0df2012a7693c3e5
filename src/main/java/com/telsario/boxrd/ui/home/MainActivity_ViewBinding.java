/*
 * Binds the home layout's bottom RadioGroup and its LinearLayout container to the activity's
 * fields and clears them on unbind. No listeners are set.
 */
package com.telsario.boxrd.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view has another type.
    target.mRgBottom = Utils.findRequiredViewAsType(source, R.id.rgBottom, "field 'mRgBottom'", RadioGroup.class);
    target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLLBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgBottom = null;
    target.mLLBottom = null;
  }
}
