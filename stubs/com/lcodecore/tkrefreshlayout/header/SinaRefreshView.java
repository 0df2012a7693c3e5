// Stands in for TwinklingRefreshLayout's SinaRefreshView (com.lcodecore:tkrefreshlayout): a refresh header line.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Shows fixed text only, unlike the library's header, which animates and changes its text with the
 * pull.
 */
public class SinaRefreshView extends TextView implements IHeaderView {
    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setBackgroundColor(0xFFEEEEEE);
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
