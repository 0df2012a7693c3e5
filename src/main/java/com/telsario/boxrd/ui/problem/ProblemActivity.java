/*
 * Shows a read-only list of question-and-answer entries for one help topic. The topic is picked by
 * an id passed in the Intent, and the layout ids llCharge, llReg and llMember select three pairs
 * of string arrays. A missing id falls back to llCharge. Pull-to-refresh and load-more are turned
 * off because every item comes from local resources, and the screen title is set from the chosen
 * topic once the list is filled.
 */
package com.telsario.boxrd.ui.problem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.adapter.ProblemAdapter;
import com.telsario.boxrd.base.BaseListActivity;
import com.telsario.boxrd.model.bean.ProblemInfo;
import com.telsario.boxreader.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProblemActivity extends BaseListActivity {
    public static String problemIdKey = "key_problem_id";
    @BindView(R.id.tkRefreshLayout)
    TwinklingRefreshLayout mTkRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    private ProblemAdapter adapter;
    private List<ProblemInfo> problemInfos;

    @Override
    protected String getTitleText() {
        // No title yet; populateByType() sets titleView once the topic is known.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_recycleview;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The bound views go into the base class fields before setupList(true, 0) runs.
        refreshLayout = mTkRefreshLayout;
        recyclerView = mRecycleView;
        setupList(true, 0);
        // Both gestures are disabled because onRefreshData() and onLoadMoreData() have nothing to
        // load.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        adapter = new ProblemAdapter();
        mRecycleView.setAdapter(adapter);
        populateByType(getIntent().getIntExtra(problemIdKey, R.id.llCharge));
    }

    private void populateByType(int id) {
        String title = "";
        // An id outside the three cases leaves the title empty and never calls loadItems(), so the
        // adapter gets no data.
        switch (id) {
            case R.id.llCharge:
                title = getString(R.string.charge_title);
                loadItems(getResources().getStringArray(R.array.charge), getResources().getStringArray(R.array.charge_desc));
                break;
            case R.id.llReg:
                title = getString(R.string.reg_title);
                loadItems(getResources().getStringArray(R.array.reg), getResources().getStringArray(R.array.reg_desc));
                break;
            case R.id.llMember:
                title = getString(R.string.member_title);
                loadItems(getResources().getStringArray(R.array.member), getResources().getStringArray(R.array.member_desc));
                break;
        }
        titleView.setText(title);
    }

    /**
     * Pairs entries by index. titleArray[i] goes with descs[i], so 3 titles and 3 descriptions
     * give 3 items. A shorter descs array throws ArrayIndexOutOfBoundsException, and extra
     * descriptions are ignored.
     */
    private void loadItems(String[] titleArray, String[] descs) {
        problemInfos = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            ProblemInfo info = new ProblemInfo();
            info.title = titleArray[i];
            info.desc = descs[i];
            problemInfos.add(info);
        }
        adapter.setData(problemInfos);
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onLoadMoreData() {

    }

    public static void start(int id) {
        Intent intent = new Intent(BoxrdApplication.instance, ProblemActivity.class);
        intent.putExtra(problemIdKey, id);
        // NEW_TASK is required because the start uses the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BoxrdApplication.instance.startActivity(intent);
    }
}
