/*
 * Started with a URL and a title as extras. The title feeds the base activity's header, and the
 * URL is loaded into the layout's WebView once the view is set up.
 */
package com.telsario.boxrd.ui.html;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxreader.R;

/**
 * Shows the web page at a URL under a title.
 */
public class HtmlActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, HtmlActivity.class);
        // The keys "url" and "title" must match the ones read in getTitleText and initView.
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Reads the URL from the launching intent and loads it once the views exist.
     */
    @Override
    protected void initView() {
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
