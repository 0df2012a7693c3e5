/*
 * Binds the clean-cache dialog's cancel and OK buttons to its fields. Clicks on both go to the
 * dialog's single onClick, which must tell them apart by the view it receives. unbind clears the
 * fields and listeners and may run once.
 */
package com.telsario.boxrd.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class MineFragment$CleanCacheDialog_ViewBinding implements Unbinder {
  private MineFragment.CleanCacheDialog target;

  /**
   * Both views are kept only so unbind can remove their listeners.
   */
  private View cancelView;

  private View okView;

  @UiThread
  public MineFragment$CleanCacheDialog_ViewBinding(final MineFragment.CleanCacheDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btCleanCancel, "field 'mBtCleanCancel' and method 'onClick'");
    target.mBtCleanCancel = Utils.castView(view, R.id.btCleanCancel, "field 'mBtCleanCancel'", Button.class);
    cancelView = view;
    // Debounced: repeat clicks are dropped until the main thread re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btCleanOK, "field 'mBtCleanOK' and method 'onClick'");
    target.mBtCleanOK = Utils.castView(view, R.id.btCleanOK, "field 'mBtCleanOK'", Button.class);
    okView = view;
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
    MineFragment.CleanCacheDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtCleanCancel = null;
    target.mBtCleanOK = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
