/*
 * Attaches a section header holder to its title and tvMore TextViews and detaches them in unbind.
 * No click listener is set on either view, so nothing here needs removing beyond the two fields.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class ClassifyAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  private ClassifyAdapter.ViewHolderTitle target;

  @UiThread
  public ClassifyAdapter$ViewHolderTitle_ViewBinding(ClassifyAdapter.ViewHolderTitle target, View source) {
    this.target = target;

    target.mTvModuleTitle = Utils.findRequiredViewAsType(source, R.id.tvModuleTitle, "field 'mTvModuleTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'mTvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyAdapter.ViewHolderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind stop at the IllegalStateException
    // above.
    this.target = null;

    target.mTvModuleTitle = null;
    target.mTvMore = null;
  }
}
