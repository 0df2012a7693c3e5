/*
 * Wires a BookShelfFragment to its layout. The constructor finds nine views and stores them in the
 * fragment's fields. It sends taps on the edit, back, search, share and delete views to onClick,
 * and sends changes to the select-all check box to onCheckedChanged. Every lookup is required, so
 * the layout must contain all of these ids. unbind must follow construction and can run only once.
 */
package com.telsario.boxrd.ui.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsario.boxreader.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  /**
   * Each listener view is also held here, because unbind nulls the fragment's fields before it
   * removes the listeners.
   */
  private View editView;

  private View backView;

  private View searchView;

  private View allView;

  private View shareView;

  private View deleteView;

  @UiThread
  public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
    this.target = target;

    View view;
    // The layout id is tvRight but the field is mTvEdit, and likewise ivRight is stored as
    // mIvSearch. onClick tells the five clickable views apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tvRight, "field 'mTvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvBookShelf = Utils.findRequiredViewAsType(source, R.id.rvBookShelf, "field 'mRvBookShelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.ivRight, "field 'mIvSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The select-all box gets a plain OnCheckedChangeListener rather than a debounced one. Every
    // change of its checked state therefore reaches onCheckedChanged, including changes made in
    // code with setChecked.
    view = Utils.findRequiredView(source, R.id.cbAll, "field 'mCbAll' and method 'onCheckedChanged'");
    target.mCbAll = Utils.castView(view, R.id.cbAll, "field 'mCbAll'", CheckBox.class);
    allView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tvShare, "field 'mTvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rlBottom and tvTitle, like mRvBookShelf, are only looked up and stored; no listener is set
    // on them.
    target.mRlBottom = Utils.findRequiredViewAsType(source, com.telsario.reader.R.id.rlBottom, "field 'mRlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvDeleteBook, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tvDeleteBook, "field 'mTvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.telsario.reader.R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above instead of running again.
    this.target = null;

    target.mTvEdit = null;
    target.mIvBack = null;
    target.mRvBookShelf = null;
    target.mIvSearch = null;
    target.mCbAll = null;
    target.mTvShare = null;
    target.mRlBottom = null;
    target.mTvDelete = null;
    target.mTvTitle = null;

    // Listeners are removed through the views held in this object, since the fragment's fields are
    // already null. The check box is cast back to CompoundButton because allView is stored as a
    // plain View.
    editView.setOnClickListener(null);
    editView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    ((CompoundButton) allView).setOnCheckedChangeListener(null);
    allView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
