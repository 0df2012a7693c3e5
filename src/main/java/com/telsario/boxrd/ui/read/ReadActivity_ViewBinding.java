/*
 * Binds ReadActivity's views after its layout is inflated: the root frame, the no-network panel,
 * its restart text and a text view. It also routes restart taps to ReadActivity.onClick. unbind
 * undoes this exactly once, clearing the activity's fields and the click listener so the views no
 * longer point back to the activity.
 */
package com.telsario.boxrd.ui.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  private View restartView;

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, com.telsario.reader.R.id.root_view, "field 'mRootView'", FrameLayout.class);
    target.mLllNoNetwork = Utils.findRequiredViewAsType(source, R.id.llNoNetwork, "field 'mLllNoNetwork'", LinearLayout.class);
    // The restart view is kept in restartView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tvRestart, "field 'tvRestart' and method 'onClick'");
    target.tvRestart = Utils.castView(view, R.id.tvRestart, "field 'tvRestart'", TextView.class);
    restartView = view;
    // DebouncingOnClickListener passes on only the first of several clicks that arrive together,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLllNoNetwork = null;
    target.tvRestart = null;
    target.tvText = null;

    restartView.setOnClickListener(null);
    restartView = null;
  }
}
