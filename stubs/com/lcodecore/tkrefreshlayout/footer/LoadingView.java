// Stands in for TwinklingRefreshLayout's LoadingView (com.lcodecore:tkrefreshlayout): a load-more footer line.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Shows fixed text only, unlike the library's footer, which is an animated loading image.
 */
public class LoadingView extends TextView implements IBottomView {
    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setBackgroundColor(0xFFEEEEEE);
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
