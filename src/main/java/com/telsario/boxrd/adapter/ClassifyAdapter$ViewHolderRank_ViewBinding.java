/*
 * Binds the single cover image of a ranking row into its holder and clears it in unbind. That can
 * happen only once, because unbind nulls target first.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class ClassifyAdapter$ViewHolderRank_ViewBinding implements Unbinder {
  private ClassifyAdapter.ViewHolderRank target;

  @UiThread
  public ClassifyAdapter$ViewHolderRank_ViewBinding(ClassifyAdapter.ViewHolderRank target, View source) {
    this.target = target;

    // Typed as a plain ImageView, so the layout may use any ImageView subclass for ivCover.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyAdapter.ViewHolderRank target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
  }
}
