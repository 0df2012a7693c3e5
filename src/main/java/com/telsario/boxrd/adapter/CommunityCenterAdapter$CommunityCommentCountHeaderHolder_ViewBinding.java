/*
 * Binds the single count TextView of the comment-count header into its holder and clears it in
 * unbind. With no listeners, unbinding only drops that field and the target.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class CommunityCenterAdapter$CommunityCommentCountHeaderHolder_ViewBinding implements Unbinder {
  private CommunityCenterAdapter.CommunityCommentCountHeaderHolder target;

  @UiThread
  public CommunityCenterAdapter$CommunityCommentCountHeaderHolder_ViewBinding(CommunityCenterAdapter.CommunityCommentCountHeaderHolder target,
      View source) {
    this.target = target;

    target.tvUserCommentCount = Utils.findRequiredViewAsType(source, R.id.tvUserCommentCount, "field 'tvUserCommentCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCenterAdapter.CommunityCommentCountHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This binding is single-use: after this line, a second unbind throws at the check above.
    this.target = null;

    target.tvUserCommentCount = null;
  }
}
