/*
 * Wires the comment detail layout into the activity's fields and routes the send button's clicks
 * to its onClick. unbind undoes both and may run only once.
 */
package com.telsario.boxrd.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.telsario.boxreader.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View sendCommentView;

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the required-view lookup throw, and the message names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lvList, "field 'mListView'", ListView.class);
    target.mTrlComment = Utils.findRequiredViewAsType(source, R.id.trlComment, "field 'mTrlComment'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSendComment, "field 'mTvSendComment' and method 'onClick'");
    target.mTvSendComment = Utils.castView(view, R.id.tvSendComment, "field 'mTvSendComment'", TextView.class);
    sendCommentView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'mEditComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTrlComment = null;
    target.mTvSendComment = null;
    target.mEditComment = null;

    // Clearing the listener drops its reference to the activity.
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
  }
}
