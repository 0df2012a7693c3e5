// Stands in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout): a FrameLayout around its list
// (first child) that calls the listener when pulled down at the top or pulled up at the end.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private View header;
    private View bottom;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean pulled;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        header = replace(header, headerView.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottomView) {
        bottom = replace(bottom, bottomView.getView(), Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        refreshing = true;
        show(header, true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        loading = true;
        show(bottom, true);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        show(header, false);
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    /**
     * No listener callback follows here, while the library also calls onFinishLoadMore on the
     * listener.
     */
    public void finishLoadmore() {
        loading = false;
        show(bottom, false);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View list = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && list != null && !pulled && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            // Refresh starts as soon as the pull passes the touch slop, and the header does not
            // move. In the library the header follows the finger, and refreshing starts only when
            // it is released past the header's height.
            if (dy > touchSlop && enableRefresh && !list.canScrollVertically(-1)) {
                pulled = true;
                startRefresh();
            } else if (dy < -touchSlop && enableLoadmore && !list.canScrollVertically(1)) {
                pulled = true;
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
