/*
 * Uses ButterKnife's helpers to find each view of BookDetailActivity in the source view and store
 * it in the activity's field. Tappable views also get a debounced listener that forwards the
 * tapped view to the activity's onClick or onSelectedChanged. Those views are kept in this
 * object's own fields as well, because unbind needs them to detach the listeners after the
 * activity's fields have been nulled. The constructor must run on the UI thread with the layout
 * already in place; unbind clears the activity's fields first, then each listener, and fails if
 * called a second time.
 */
package com.telsario.boxrd.ui.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.view.ExpandableTextView;
import com.telsario.boxrd.view.ObservableScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

/**
 * Binds BookDetailActivity's fields to its views and sends their clicks to onClick / onSelectedChanged;
 * unbind() reverses both and may run once.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private BookDetailActivity target;

  /**
   * Each View field from here down holds a view whose click listener was set, so unbind can remove
   * it; views bound only to an activity field have no entry here.
   */
  private View ivBackView;

  private View ivRightView;

  private View tvAuthorView;

  private View tvRewardView;

  private View tvNewChapterView;

  private View btnAddView;

  private View btnReadView;

  private View tvTopDetailView;

  private View tvDetailView;

  private View tvTopCommentView;

  private View tvCommentView;

  private View tvTopRewardView;

  private View tvTodoView;

  private View tvGoToRewardView;

  private View tvChaperView;

  private View tvToDoSpecialView;

  private View tvGivePropView;

  private View tvGoToCommentView;

  /**
   * Every lookup is required: Utils.findRequiredView throws IllegalStateException, with the quoted
   * description naming the field or method, if the id is absent from source, and castView throws
   * if the view is not of the expected class, so a layout change can fail the whole binding at
   * construction.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    // The listeners capture the final target parameter, not this field, so they keep reaching the
    // activity even after unbind nulls this field, which is why unbind must also remove them.
    this.target = target;

    View view;
    // The same view is used three times: cast into the activity's field, remembered in ivBackView
    // for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and re-enables it
    // by posting to the tapped view, so after a tap on any bound view, further taps on any of them
    // before that post runs are dropped and doClick runs only for the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is ivRight while the activity field is mIvShare; the description string names the
    // field, so an error message shows mIvShare.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.ivRight, "field 'mIvShare'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views fetched with findRequiredViewAsType get no listener and no entry in this object, so
    // unbind only nulls their activity fields.
    target.mRvChapter = Utils.findRequiredViewAsType(source, R.id.rvChapter, "field 'mRvChapter'", RecyclerView.class);
    target.mIvBookCoverBg = Utils.findRequiredViewAsType(source, R.id.ivBookCoverBg, "field 'mIvBookCoverBg'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'mTvBookName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    // mIvCover must be a Fresco SimpleDraweeView, not a plain ImageView, or the cast fails here.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", SimpleDraweeView.class);
    // tvAuthor forwards to onClick like ivBack; all onClick views share that one handler, which
    // receives the tapped view as p0.
    view = Utils.findRequiredView(source, R.id.tvAuthor, "field 'mTvAuthor' and method 'onClick'");
    target.mTvAuthor = Utils.castView(view, R.id.tvAuthor, "field 'mTvAuthor'", TextView.class);
    tvAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike its neighbours, tvReward goes to onSelectedChanged, not onClick; a tap on it calls
    // target.onSelectedChanged with this TextView as p0.
    view = Utils.findRequiredView(source, R.id.tvReward, "field 'mTvReward' and method 'onSelectedChanged'");
    target.mTvReward = Utils.castView(view, R.id.tvReward, "field 'mTvReward'", TextView.class);
    tvRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedChanged(p0);
      }
    });
    target.mLlTags = Utils.findRequiredViewAsType(source, R.id.llTags, "field 'mLlTags'", LinearLayout.class);
    target.mTvWords = Utils.findRequiredViewAsType(source, R.id.tvWords, "field 'mTvWords'", TextView.class);
    target.mTvClick = Utils.findRequiredViewAsType(source, R.id.tvClick, "field 'mTvClick'", TextView.class);
    // Cast to the app's ExpandableTextView, so a plain TextView under this id in the layout fails
    // the cast.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'mTvDesc'", ExpandableTextView.class);
    target.mTvNewChapterTime = Utils.findRequiredViewAsType(source, R.id.tvNewChapterTime, "field 'mTvNewChapterTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNewChapter, "field 'mTvNewChapter' and method 'onClick'");
    target.mTvNewChapter = Utils.castView(view, R.id.tvNewChapter, "field 'mTvNewChapter'", TextView.class);
    tvNewChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'mTvCopyright'", TextView.class);
    target.mTvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'mTvTotalFee'", TextView.class);
    target.mLlLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'mLlLike'", LinearLayout.class);
    target.mRvLike = Utils.findRequiredViewAsType(source, R.id.rvLike, "field 'mRvLike'", RecyclerView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'mRvComment'", RecyclerView.class);
    target.mRvReward = Utils.findRequiredViewAsType(source, R.id.rvReward, "field 'mRvReward'", RecyclerView.class);
    // btnAdd and btnRead are cast to Button, and both forward to onClick with the button as p0.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = Utils.castView(view, R.id.btnAdd, "field 'mBtnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRead, "field 'mBtnRead' and method 'onClick'");
    target.mBtnRead = Utils.castView(view, R.id.btnRead, "field 'mBtnRead'", Button.class);
    btnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSvBookDetail = Utils.findRequiredViewAsType(source, R.id.svBookDetail, "field 'mSvBookDetail'", ObservableScrollView.class);
    target.mRlBookDetailInfoType = Utils.findRequiredViewAsType(source, R.id.rlBookDetailInfoType, "field 'mRlBookDetailInfoType'", RelativeLayout.class);
    target.mRlTopBookDetailInfoType = Utils.findRequiredViewAsType(source, R.id.rlTopBookDetailInfoType, "field 'mRlTopBookDetailInfoType'", RelativeLayout.class);
    // This view and the next four all call onSelectedChanged, as tvReward does, so that one
    // handler receives tvTopDetail, tvDetail, tvTopComment, tvComment, tvTopReward or tvReward as
    // p0 and must branch on the view it is given.
    view = Utils.findRequiredView(source, R.id.tvTopDetail, "field 'mTvTopDetail' and method 'onSelectedChanged'");
    target.mTvTopDetail = Utils.castView(view, R.id.tvTopDetail, "field 'mTvTopDetail'", TextView.class);
    tvTopDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'mTvDetail' and method 'onSelectedChanged'");
    target.mTvDetail = Utils.castView(view, R.id.tvDetail, "field 'mTvDetail'", TextView.class);
    tvDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopComment, "field 'mTvTopComment' and method 'onSelectedChanged'");
    target.mTvTopComment = Utils.castView(view, R.id.tvTopComment, "field 'mTvTopComment'", TextView.class);
    tvTopCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'mTvComment' and method 'onSelectedChanged'");
    target.mTvComment = Utils.castView(view, R.id.tvComment, "field 'mTvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopReward, "field 'mTvTopReward' and method 'onSelectedChanged'");
    target.mTvTopReward = Utils.castView(view, R.id.tvTopReward, "field 'mTvTopReward'", TextView.class);
    tvTopRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedChanged(p0);
      }
    });
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
    // Bound as a plain View, so the cast cannot fail; only a missing id can.
    target.mVTopMoving = Utils.findRequiredViewAsType(source, R.id.vTopMoving, "field 'mVTopMoving'", View.class);
    target.mVMoving = Utils.findRequiredViewAsType(source, R.id.vMoving, "field 'mVMoving'", View.class);
    target.mVBottomCutLine = Utils.findRequiredViewAsType(source, R.id.vBottomCutLine, "field 'mVBottomCutLine'", View.class);
    target.mRlDetail = Utils.findRequiredViewAsType(source, R.id.rlDetail, "field 'mRlDetail'", RelativeLayout.class);
    target.mRlComment = Utils.findRequiredViewAsType(source, R.id.rlComment, "field 'mRlComment'", RelativeLayout.class);
    target.mLlReward = Utils.findRequiredViewAsType(source, R.id.llReward, "field 'mLlReward'", LinearLayout.class);
    // The id is llNodata, with a lower-case d, while the field is mLlNoData; a layout id spelled
    // llNoData would not match.
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.llNodata, "field 'mLlNoData'", LinearLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'mIvNoData'", ImageView.class);
    // The id ivHead fills the field mIvUserHeader.
    target.mIvUserHeader = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvUserHeader'", ImageView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'mRlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTodo, "field 'mTvTodo' and method 'onClick'");
    target.mTvTodo = Utils.castView(view, R.id.tvTodo, "field 'mTvTodo'", TextView.class);
    tvTodoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoToReward, "field 'mTvGoToReward' and method 'onClick'");
    target.mTvGoToReward = Utils.castView(view, R.id.tvGoToReward, "field 'mTvGoToReward'", TextView.class);
    tvGoToRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id and the field both use the spelling tvChaper and mTvChaper; the id must keep it to
    // match the layout.
    view = Utils.findRequiredView(source, R.id.tvChaper, "field 'mTvChaper' and method 'onClick'");
    target.mTvChaper = Utils.castView(view, R.id.tvChaper, "field 'mTvChaper'", TextView.class);
    tvChaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvDescMore = Utils.findRequiredViewAsType(source, R.id.ivDescMore, "field 'mIvDescMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvToDoSpecial, "field 'mTvToDoSpecial' and method 'onClick'");
    target.mTvToDoSpecial = Utils.castView(view, R.id.tvToDoSpecial, "field 'mTvToDoSpecial'", TextView.class);
    tvToDoSpecialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click only: there is no activity field, so the view is held just in
    // tvGivePropView, and unbind has nothing to null on the activity for it.
    view = Utils.findRequiredView(source, R.id.tvGiveProp, "method 'onClick'");
    tvGivePropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same as tvGiveProp: listener only, tracked in tvGoToCommentView.
    view = Utils.findRequiredView(source, R.id.tvGoToComment, "method 'onClick'");
    tvGoToCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper asks any override to call this method; skipping it would leave the fields and
   * listeners set.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the activity drop its views; the list matches the fields
    // assigned in the constructor, less the two click-only views.
    target.mIvBack = null;
    target.mIvShare = null;
    target.mRvChapter = null;
    target.mIvBookCoverBg = null;
    target.mTvBookName = null;
    target.mTvTitle = null;
    target.mIvCover = null;
    target.mTvAuthor = null;
    target.mTvReward = null;
    target.mLlTags = null;
    target.mTvWords = null;
    target.mTvClick = null;
    target.mTvDesc = null;
    target.mTvNewChapterTime = null;
    target.mTvNewChapter = null;
    target.mTvCopyright = null;
    target.mTvTotalFee = null;
    target.mLlLike = null;
    target.mRvLike = null;
    target.mRvComment = null;
    target.mRvReward = null;
    target.mBtnAdd = null;
    target.mBtnRead = null;
    target.mSvBookDetail = null;
    target.mRlBookDetailInfoType = null;
    target.mRlTopBookDetailInfoType = null;
    target.mTvTopDetail = null;
    target.mTvDetail = null;
    target.mTvTopComment = null;
    target.mTvComment = null;
    target.mTvTopReward = null;
    target.mTvNoData = null;
    target.mVTopMoving = null;
    target.mVMoving = null;
    target.mVBottomCutLine = null;
    target.mRlDetail = null;
    target.mRlComment = null;
    target.mLlReward = null;
    target.mLlNoData = null;
    target.mIvNoData = null;
    target.mIvUserHeader = null;
    target.mRlContent = null;
    target.mTvTodo = null;
    target.mTvGoToReward = null;
    target.mTvChaper = null;
    target.mIvDescMore = null;
    target.mTvToDoSpecial = null;

    // Listeners come off the remembered views, then the references are dropped; a view given a
    // listener in the constructor needs a matching pair here, or it keeps calling the activity
    // through the captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvAuthorView.setOnClickListener(null);
    tvAuthorView = null;
    tvRewardView.setOnClickListener(null);
    tvRewardView = null;
    tvNewChapterView.setOnClickListener(null);
    tvNewChapterView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnReadView.setOnClickListener(null);
    btnReadView = null;
    tvTopDetailView.setOnClickListener(null);
    tvTopDetailView = null;
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    tvTopCommentView.setOnClickListener(null);
    tvTopCommentView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvTopRewardView.setOnClickListener(null);
    tvTopRewardView = null;
    tvTodoView.setOnClickListener(null);
    tvTodoView = null;
    tvGoToRewardView.setOnClickListener(null);
    tvGoToRewardView = null;
    tvChaperView.setOnClickListener(null);
    tvChaperView = null;
    tvToDoSpecialView.setOnClickListener(null);
    tvToDoSpecialView = null;
    tvGivePropView.setOnClickListener(null);
    tvGivePropView = null;
    // The two click-only views are released here with the rest, since this object is their only
    // holder.
    tvGoToCommentView.setOnClickListener(null);
    tvGoToCommentView = null;
  }
}
