/*
 * Binds a feed comment row. The holder receives the commenter's avatar and nickname, the
 * tvCommentWho, time and content text, and a book block of icon, name and writer inside
 * rlBookInfo. Only the whole rlBookInfo block is made clickable, and its taps go to the holder's
 * onClick. unbind clears all nine fields, then the listener, and can run only once.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class FeedCommentAdapter$CommentHolder_ViewBinding implements Unbinder {
  private FeedCommentAdapter.CommentHolder target;

  /**
   * The rlBookInfo view, kept so unbind can remove its listener.
   */
  private View bookInfoView;

  @UiThread
  public FeedCommentAdapter$CommentHolder_ViewBinding(final FeedCommentAdapter.CommentHolder target, View source) {
    this.target = target;

    View view;
    target.ivHeadimg = Utils.findRequiredViewAsType(source, R.id.ivHeadimg, "field 'ivHeadimg'", SimpleDraweeView.class);
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tvUserNickName, "field 'tvUserNickName'", TextView.class);
    target.tvCommentWho = Utils.findRequiredViewAsType(source, R.id.tvCommentWho, "field 'tvCommentWho'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // The layout's rlBookInfo must be a RelativeLayout; otherwise castView throws an exception
    // naming the field.
    view = Utils.findRequiredView(source, R.id.rlBookInfo, "field 'rlBookInfo' and method 'onClick'");
    target.rlBookInfo = Utils.castView(view, R.id.rlBookInfo, "field 'rlBookInfo'", RelativeLayout.class);
    bookInfoView = view;
    // Taps on child views such as ivBookIcon reach this listener only when those children do not
    // handle clicks themselves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivBookIcon = Utils.findRequiredViewAsType(source, R.id.ivBookIcon, "field 'ivBookIcon'", SimpleDraweeView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvBookWriter = Utils.findRequiredViewAsType(source, R.id.tvBookWriter, "field 'tvBookWriter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedCommentAdapter.CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadimg = null;
    target.tvUserNickName = null;
    target.tvCommentWho = null;
    target.tvTime = null;
    target.tvContent = null;
    target.rlBookInfo = null;
    target.ivBookIcon = null;
    target.tvBookName = null;
    target.tvBookWriter = null;

    // Runs after the fields are cleared and uses the separately kept reference, since the holder's
    // rlBookInfo is already null.
    bookInfoView.setOnClickListener(null);
    bookInfoView = null;
  }
}
