/*
 * Binds the books-info header holder's pager and page container from the header view and nulls
 * them in unbind. No listeners are attached. The holder's field is a ControlScrollViewPager, so
 * the layout's viewPager must be that class or a subclass of it.
 */
package com.telsario.boxrd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsario.boxrd.view.ControlScrollViewPager;
import com.telsario.boxreader.R;

public class CommunityCenterAdapter$CommunityBooksInfoHeaderHolder_ViewBinding implements Unbinder {
  private CommunityCenterAdapter.CommunityBooksInfoHeaderHolder target;

  @UiThread
  public CommunityCenterAdapter$CommunityBooksInfoHeaderHolder_ViewBinding(CommunityCenterAdapter.CommunityBooksInfoHeaderHolder target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ControlScrollViewPager.class);
    // Typed only as a LinearLayout, so any LinearLayout-based view with this id is accepted.
    target.llPage = Utils.findRequiredViewAsType(source, R.id.llPage, "field 'llPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCenterAdapter.CommunityBooksInfoHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llPage = null;
  }
}
