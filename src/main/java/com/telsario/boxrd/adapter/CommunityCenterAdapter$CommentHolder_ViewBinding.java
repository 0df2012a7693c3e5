/*
 * Binds a community comment row's holder. The avatar, name, time, like, tvComment, message and
 * rewards views are looked up in the row and stored in the holder. Taps on the avatar and on
 * tvGood both go to the holder's single onClick. unbind nulls every field, detaches both listeners
 * and can run only once.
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

public class CommunityCenterAdapter$CommentHolder_ViewBinding implements Unbinder {
  private CommunityCenterAdapter.CommentHolder target;

  /**
   * Views that received listeners are kept here so unbind can detach them after the holder's
   * fields are cleared.
   */
  private View headView;

  private View goodView;

  @UiThread
  public CommunityCenterAdapter$CommentHolder_ViewBinding(final CommunityCenterAdapter.CommentHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", SimpleDraweeView.class);
    headView = view;
    // Both listeners call the same onClick with the tapped view, so that method has to tell the
    // two sources apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGood, "field 'tvGood' and method 'onClick'");
    target.tvGood = Utils.castView(view, R.id.tvGood, "field 'tvGood'", TextView.class);
    goodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, com.telsario.reader.R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvRewards = Utils.findRequiredViewAsType(source, R.id.tvRewards, "field 'tvRewards'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCenterAdapter.CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvGood = null;
    target.tvComment = null;
    target.tvMsg = null;
    target.tvRewards = null;

    // Detaching the listeners drops the reference to the holder that they captured in the
    // constructor.
    headView.setOnClickListener(null);
    headView = null;
    goodView.setOnClickListener(null);
    goodView = null;
  }
}
