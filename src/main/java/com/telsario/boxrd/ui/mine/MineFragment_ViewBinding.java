/*
 * Binds the views of MineFragment's layout to the fragment's fields and sends clicks on fourteen
 * of them to the fragment's single onClick method. The constructor looks up each view by id in the
 * source view, checks its type, and stores it in the target's field. Each clickable view is also
 * kept in a private field here. unbind later uses those private fields to detach the listeners and
 * clears every target field. A second unbind call throws.
 */
package com.telsario.boxrd.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxreader.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only while bindings are live; unbind sets it to null, and that null is what
   * makes a repeated unbind fail.
   */
  private MineFragment target;

  /**
   * These private references exist only so unbind can remove click listeners. For tvPolicy, which
   * has no fragment field, the private reference is the only link to the view.
   */
  private View personalHeadView;

  private View personalDescView;

  private View mineSettingView;

  private View readView;

  private View attentionView;

  private View fansView;

  private View informationView;

  private View emptyCacheView;

  private View costRecordView;

  private View addMoneyView;

  private View contactUsView;

  private View noLoginView;

  private View openMonthlyView;

  private View policyView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One scratch variable, reassigned for each clickable view before it is cast, saved and given
    // a listener.
    View view;
    target.mIvTopBg = Utils.findRequiredViewAsType(source, R.id.ivTopBg, "field 'mIvTopBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.personalHead, "field 'mPersonalHead' and method 'onClick'");
    target.mPersonalHead = Utils.castView(view, R.id.personalHead, "field 'mPersonalHead'", SimpleDraweeView.class);
    personalHeadView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the avatar calls
    // onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same target.onClick, so the fragment
        // has to branch on v.getId() to tell the fourteen views apart.
        target.onClick(v);
      }
    });
    target.mIvNickName = Utils.findRequiredViewAsType(source, R.id.ivNickName, "field 'mIvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPersonalDesc, "field 'mIvPersonalDesc' and method 'onClick'");
    target.mIvPersonalDesc = Utils.castView(view, R.id.ivPersonalDesc, "field 'mIvPersonalDesc'", TextView.class);
    personalDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMineSetting, "field 'mIvMineSetting' and method 'onClick'");
    target.mIvMineSetting = Utils.castView(view, R.id.ivMineSetting, "field 'mIvMineSetting'", ImageView.class);
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrRead, "field 'mRead' and method 'onClick'");
    target.mRead = Utils.castView(view, R.id.lrRead, "field 'mRead'", LinearLayout.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrAttention, "field 'mAttention' and method 'onClick'");
    target.mAttention = Utils.castView(view, R.id.lrAttention, "field 'mAttention'", LinearLayout.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrFans, "field 'mFans' and method 'onClick'");
    target.mFans = Utils.castView(view, R.id.lrFans, "field 'mFans'", LinearLayout.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrInformation, "field 'mInformation' and method 'onClick'");
    target.mInformation = Utils.castView(view, R.id.lrInformation, "field 'mInformation'", LinearLayout.class);
    informationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlEmptyCache, "field 'mRlEmptyCache' and method 'onClick'");
    target.mRlEmptyCache = Utils.castView(view, R.id.rlEmptyCache, "field 'mRlEmptyCache'", RelativeLayout.class);
    emptyCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These count and label views are bound as fields only, with no listener, so tapping them does
    // nothing through this binding.
    target.mReadCout = Utils.findRequiredViewAsType(source, R.id.tvReadCount, "field 'mReadCout'", TextView.class);
    target.mAttentionCount = Utils.findRequiredViewAsType(source, R.id.attentionCount, "field 'mAttentionCount'", TextView.class);
    target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fansCout, "field 'mFansCount'", TextView.class);
    target.mInformationCount = Utils.findRequiredViewAsType(source, R.id.informationCount, "field 'mInformationCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCostRecord, "field 'mRlCostRecordt' and method 'onClick'");
    // The rlCostRecord view must be a TextView or castView throws, so changing its type in the
    // layout needs a matching change to the fragment field.
    target.mRlCostRecordt = Utils.castView(view, R.id.rlCostRecord, "field 'mRlCostRecordt'", TextView.class);
    costRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btAddmoney, "field 'mBtAddmoney' and method 'onClick'");
    target.mBtAddmoney = Utils.castView(view, R.id.btAddmoney, "field 'mBtAddmoney'", Button.class);
    addMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContactUs, "field 'mTvContactUs' and method 'onClick'");
    target.mTvContactUs = Utils.castView(view, R.id.tvContactUs, "field 'mTvContactUs'", TextView.class);
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btNoLogin, "field 'mBtNoLogin' and method 'onClick'");
    target.mBtNoLogin = Utils.castView(view, R.id.btNoLogin, "field 'mBtNoLogin'", Button.class);
    noLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMilicount = Utils.findRequiredViewAsType(source, R.id.tvMilicount, "field 'mTvMilicount'", TextView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tvCurrentVersion, "field 'mTvCurrentVersion'", TextView.class);
    target.mTvCachecount = Utils.findRequiredViewAsType(source, R.id.tvCachecount, "field 'mTvCachecount'", TextView.class);
    target.mTvMonthlyTitle = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTvMonthlyTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'mTvDesc'", TextView.class);
    // mBtnOpenMonthly gets a field but no listener here; only the rlOpenMonthly view below routes
    // its clicks to onClick.
    target.mBtnOpenMonthly = Utils.findRequiredViewAsType(source, R.id.btnOpenMonthly, "field 'mBtnOpenMonthly'", TextView.class);
    target.mTvGo = Utils.findRequiredViewAsType(source, R.id.tvGo, "field 'mTvGo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlOpenMonthly, "field 'mRlOpenMonthly' and method 'onClick'");
    target.mRlOpenMonthly = Utils.castView(view, R.id.rlOpenMonthly, "field 'mRlOpenMonthly'", RelativeLayout.class);
    openMonthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvPolicy is looked up for its click handler alone, so no fragment field is assigned and only
    // policyView keeps the reference.
    view = Utils.findRequiredView(source, R.id.tvPolicy, "method 'onClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local so the instance field can be cleared before the fragment's own
    // fields are.
    MineFragment target = this.target;
    // Guards against a second unbind, for example one from a repeated view-destroy path, which
    // would otherwise run on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the fragment from holding on to a view hierarchy that has been
    // torn down.
    target.mIvTopBg = null;
    target.mPersonalHead = null;
    target.mIvNickName = null;
    target.mIvPersonalDesc = null;
    target.mIvMineSetting = null;
    target.mRead = null;
    target.mAttention = null;
    target.mFans = null;
    target.mInformation = null;
    target.mRlEmptyCache = null;
    target.mReadCout = null;
    target.mAttentionCount = null;
    target.mFansCount = null;
    target.mInformationCount = null;
    target.mRlCostRecordt = null;
    target.mBtAddmoney = null;
    target.mTvContactUs = null;
    target.mBtNoLogin = null;
    target.mTvMilicount = null;
    target.mTvCurrentVersion = null;
    target.mTvCachecount = null;
    target.mTvMonthlyTitle = null;
    target.mTvDesc = null;
    target.mBtnOpenMonthly = null;
    target.mTvGo = null;
    target.mRlOpenMonthly = null;

    // Each anonymous listener captured the final target, so removing it stops the views from
    // keeping the fragment reachable. The private view references are cleared afterwards.
    personalHeadView.setOnClickListener(null);
    personalHeadView = null;
    personalDescView.setOnClickListener(null);
    personalDescView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    readView.setOnClickListener(null);
    readView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    informationView.setOnClickListener(null);
    informationView = null;
    emptyCacheView.setOnClickListener(null);
    emptyCacheView = null;
    costRecordView.setOnClickListener(null);
    costRecordView = null;
    addMoneyView.setOnClickListener(null);
    addMoneyView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    noLoginView.setOnClickListener(null);
    noLoginView = null;
    openMonthlyView.setOnClickListener(null);
    openMonthlyView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
