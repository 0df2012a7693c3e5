/*
 * Wires a comment row's holder to its views. The constructor finds each child of the row by id,
 * stores it in the matching holder field, and sends tvGood taps to the holder's onClick. unbind
 * nulls those fields and detaches the listener. The constructor needs a row view that contains
 * every listed id, and unbind works once per binding.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

/**
 * Binds a comment row's fields and sends taps on tvGood to the holder's onClick; unbind() reverses both.
 */
public class BookDetailCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookDetailCommentAdapter.ViewHolder target;

  /**
   * Kept so unbind can still reach this view to detach its listener after the holder's mTvGood
   * field has been cleared.
   */
  private View tvGoodView;

  @UiThread
  public BookDetailCommentAdapter$ViewHolder_ViewBinding(final BookDetailCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout mismatch shows up as soon as the row is bound.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'mTvMsg'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'mTvComment'", TextView.class);
    // Fetched as a plain View first because it is used twice: cast into mTvGood and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tvGood, "field 'mTvGood' and method 'onClick'");
    target.mTvGood = Utils.castView(view, R.id.tvGood, "field 'mTvGood'", TextView.class);
    tvGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRewards = Utils.findRequiredViewAsType(source, R.id.tvRewards, "field 'tvRewards'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailCommentAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvMsg = null;
    target.mTvComment = null;
    target.mTvGood = null;
    target.tvRewards = null;

    // The listener captured the holder in the constructor; removing it means the row view no
    // longer refers to the holder.
    tvGoodView.setOnClickListener(null);
    tvGoodView = null;
  }
}
