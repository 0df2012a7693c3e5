/*
 * Binds the author header of the community screen. The cover image and tvAttention are clickable
 * and both forward to the holder's onClick. The name, fans-count and comment-count text views are
 * only stored. unbind clears all five fields, removes both listeners and throws if it is called a
 * second time.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class CommunityCenterAdapter$CommunityAuthorHeaderHolder_ViewBinding implements Unbinder {
  private CommunityCenterAdapter.CommunityAuthorHeaderHolder target;

  /**
   * Held apart from the holder's fields because unbind nulls those fields before it detaches the
   * listeners.
   */
  private View coverView;

  private View attentionView;

  @UiThread
  public CommunityCenterAdapter$CommunityAuthorHeaderHolder_ViewBinding(final CommunityCenterAdapter.CommunityAuthorHeaderHolder target,
      View source) {
    this.target = target;

    View view;
    // Uses findRequiredView followed by castView, not findRequiredViewAsType, because the untyped
    // view is also needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
    // Same two-step lookup as the cover: this view gets both a typed field and a listener.
    view = Utils.findRequiredView(source, R.id.tvAttention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tvAttention, "field 'tvAttention'", TextView.class);
    attentionView = view;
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
    CommunityCenterAdapter.CommunityAuthorHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled first, so a repeated unbind throws at the check above and never reaches the
    // listener calls with null views.
    this.target = null;

    target.ivCover = null;
    target.tvName = null;
    target.tvFansCount = null;
    target.tvCommentCount = null;
    target.tvAttention = null;

    coverView.setOnClickListener(null);
    coverView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
  }
}
