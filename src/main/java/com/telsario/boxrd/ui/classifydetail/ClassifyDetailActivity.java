/*
 * Opens the shared novel list for one category. The category name goes in as the screen title and
 * a NovelParam holding only the classId goes in as the parameter.
 */
package com.telsario.boxrd.ui.classifydetail;

import android.content.Context;
import android.content.Intent;

import com.telsario.boxrd.model.bean.NovelParam;
import com.telsario.boxrd.ui.novellist.NovelListActivity;

/**
 * A category's books.
 */
public class ClassifyDetailActivity extends NovelListActivity {

    public static void start(Context context, String className, String classId) {
        NovelParam param = new NovelParam();
        param.classId = classId;
        // NovelParam is put as an extra, so it must be Parcelable or Serializable.
        context.startActivity(new Intent(context, ClassifyDetailActivity.class).putExtra("title", className).putExtra("param", param));
    }
}
