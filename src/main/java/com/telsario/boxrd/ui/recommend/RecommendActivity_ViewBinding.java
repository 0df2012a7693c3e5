/*
 * Connects RecommendActivity's fields to the views of its layout: the author's avatar, name and
 * fan count, the rank and recommendation lists, the like panel, and five tappable views (change,
 * reward, see, cancel, comment). Every tappable view forwards to the single
 * RecommendActivity.onClick, which has to tell them apart by the view it receives. Each of them is
 * also kept in a private field so unbind can detach its listener later. unbind may run only once,
 * and it nulls everything it set.
 */
package com.telsario.boxrd.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  /**
   * This field and the four below hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View changeView;

  private View rewardView;

  private View seeView;

  private View cancelView;

  private View commentView;

  @UiThread
  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class, so a layout change shows up as an exception here rather than as a null field later.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'mTvFans'", TextView.class);
    target.mRvRanks = Utils.findRequiredViewAsType(source, R.id.rvRanks, "field 'mRvRanks'", RecyclerView.class);
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rvRecommend, "field 'mRvRecommend'", RecyclerView.class);
    // For a view that is both a field and a click target, the plain view is found first, then cast
    // for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.ivChange, "field 'mIvChange' and method 'onClick'");
    target.mIvChange = Utils.castView(view, R.id.ivChange, "field 'mIvChange'", ImageView.class);
    changeView = view;
    // DebouncingOnClickListener calls doClick only for the first of clicks that arrive together,
    // so a double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'mLlLike'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rewardIV, "field 'mRewardIV' and method 'onClick'");
    target.mRewardIV = Utils.castView(view, R.id.rewardIV, "field 'mRewardIV'", ImageView.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSee, "field 'mBtnSee' and method 'onClick'");
    target.mBtnSee = Utils.castView(view, R.id.btnSee, "field 'mBtnSee'", Button.class);
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnComment, "field 'mBtnComment' and method 'onClick'");
    target.mBtnComment = Utils.castView(view, R.id.btnComment, "field 'mBtnComment'", Button.class);
    commentView = view;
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
    RecommendActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mTvFans = null;
    target.mRvRanks = null;
    target.mRvRecommend = null;
    target.mIvChange = null;
    target.mLlLike = null;
    target.mRewardIV = null;
    target.mBtnSee = null;
    target.mBtnCancel = null;
    target.mBtnComment = null;

    // The listeners are removed as well as the fields; a listener left in place would still pass
    // taps to an activity whose view fields are now null.
    changeView.setOnClickListener(null);
    changeView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    seeView.setOnClickListener(null);
    seeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
