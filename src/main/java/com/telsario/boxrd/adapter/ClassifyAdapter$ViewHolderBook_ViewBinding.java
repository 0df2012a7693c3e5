/*
 * Fills a category book row's holder with the cover, title and class-name views found in the given
 * row, and clears them again in unbind. No listeners are attached, so unbinding only nulls the
 * three fields. A second unbind throws, because target is already null.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class ClassifyAdapter$ViewHolderBook_ViewBinding implements Unbinder {
  private ClassifyAdapter.ViewHolderBook target;

  @UiThread
  public ClassifyAdapter$ViewHolderBook_ViewBinding(ClassifyAdapter.ViewHolderBook target, View source) {
    this.target = target;

    // Each lookup needs the id to exist with the stated type; otherwise construction fails with an
    // exception naming the field.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'mTvBookName'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'mTvClassName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyAdapter.ViewHolderBook target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvBookName = null;
    target.mTvClassName = null;
  }
}
