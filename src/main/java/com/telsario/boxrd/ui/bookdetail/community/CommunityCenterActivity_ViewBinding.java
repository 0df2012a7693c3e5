/*
 * Attaches a CommunityCenterActivity to its layout. The constructor finds the comment list, the
 * comment input, the send button and the refresh layout and assigns them to the activity. Taps on
 * the send button and on ivRight both go to the same onViewClicked, which has to tell them apart
 * by the view it receives. unbind clears those fields and both listeners, and it may run only
 * once.
 */
package com.telsario.boxrd.ui.bookdetail.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telsario.boxreader.R;

public class CommunityCenterActivity_ViewBinding implements Unbinder {
  private CommunityCenterActivity target;

  private View sendCommentView;

  /**
   * ivRight has no field on the activity, so this reference is the only way unbind can reach the
   * view to drop its listener.
   */
  private View rightView;

  @UiThread
  public CommunityCenterActivity_ViewBinding(final CommunityCenterActivity target, View source) {
    this.target = target;

    View view;
    target.rvCommunity = Utils.findRequiredViewAsType(source, R.id.rvCommunity, "field 'rvCommunity'", RecyclerView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSendComment, "field 'tvSendComment' and method 'onViewClicked'");
    target.tvSendComment = Utils.castView(view, R.id.tvSendComment, "field 'tvSendComment'", TextView.class);
    sendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.trlCommunity = Utils.findRequiredViewAsType(source, R.id.trlCommunity, "field 'trlCommunity'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivRight, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws above instead of touching
    // views that were already released.
    this.target = null;

    target.rvCommunity = null;
    target.editComment = null;
    target.tvSendComment = null;
    target.trlCommunity = null;

    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
