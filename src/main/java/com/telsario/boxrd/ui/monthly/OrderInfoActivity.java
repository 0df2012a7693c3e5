/*
 * Shows the current user's nickname and avatar, loads membership fee options through
 * MonthlyPresenter, and lists them in a three-column grid where one item is selected. A checkbox
 * switches the grid between autoList and list. The checkbox is enabled only when both lists are
 * non-empty. The open button passes the selected MoneyData and the checkbox state to
 * OpenMonthlyActivity. monthlyInfo stays null until the presenter delivers a result, and the
 * checkbox listener ignores changes until then.
 */
package com.telsario.boxrd.ui.monthly;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.adapter.OpenMonthlyAdapter;
import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.decoration.SpaceItemDecoration;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.model.bean.MonthlyInfo;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.ui.order.OpenMonthlyActivity;
import com.telsario.boxrd.ui.view.dialog.AutoChargeWarnDialog;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ImageLoader;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class OrderInfoActivity extends BaseActivity implements MonthlyContract.View {

    private UserInfo userInfo;
    private MonthlyContract.Presenter presenter;
    /**
     * 会员信息
     */
    private MonthlyInfo monthlyInfo;
    private OpenMonthlyAdapter adapter;
    @BindView(R.id.cbCheck)
    CheckBox mCbCheck;
    @BindView(R.id.ivNickName)
    TextView mIvNickName;
    @BindView(R.id.ivPersonalDesc)
    TextView mIvPersonalDesc;
    @BindView(R.id.ivTopBg)
    ImageView mIvTopBg;
    @BindView(R.id.llChoose)
    LinearLayout mLlChoose;
    @BindView(R.id.personalHead)
    SimpleDraweeView mPersonalHead;
    @BindView(R.id.rvVip)
    RecyclerView mRvVip;
    /**
     * Created on the first warn tap and reused for later taps.
     */
    private AutoChargeWarnDialog warnDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_monthly;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields and wires onClick through
        // OrderInfoActivity_ViewBinding; until it runs, those fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // showUserInfo dereferences userInfo without a null check, so UserManager must hold a user
        // before this screen opens.
        userInfo = UserManager.getInstance().getUserInfo();
        showUserInfo();
        // 15dp is converted to pixels, and 3 matches the grid's span count below.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(ToastUtils.dp2px(mContext,15), 3);
        mRvVip.addItemDecoration(spaceItemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRvVip.setLayoutManager(gridLayoutManager);
        adapter = new OpenMonthlyAdapter();
        mRvVip.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the already selected item does nothing. Otherwise the old position is
                // redrawn before the selection moves, then the new one is redrawn, so only two
                // items rebind. For example, moving from 0 to 2 refreshes items 0 and 2.
                if (position == adapter.getSelectedPosition())
                    return;
                adapter.notifyItemChanged(adapter.getSelectedPosition());
                adapter.setSelectedPosition(position);
                adapter.notifyItemChanged(position);
            }
        });
        mCbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (monthlyInfo == null)
                    return;
                // Checked shows autoList and unchecked shows list; showMonthlyInfo enables the
                // checkbox only when both have entries.
                adapter.setData(isChecked ? monthlyInfo.autoList : monthlyInfo.list);
            }
        });

        presenter = new MonthlyPresenter(this);
        requestData();
    }

    @Override
    public void loadData() {
        // Starts the zipped fetch; its result arrives in showMonthlyInfo on the main thread.
        presenter.loadMonthlyInfo();
    }

    /**
     * Fills the header with the nickname, a fixed not-yet-member message, the avatar and a top
     * background bitmap. With no icon URL, the default head image is shown, and a bundled image is
     * decoded off the main thread for the background. If that decoding fails, the resource is set
     * directly instead.
     */
    private void showUserInfo() {
        mIvNickName.setText(userInfo.nickName);
        mIvPersonalDesc.setText("您尚未开通会员");
        if (StringUtils.isEmpty(userInfo.userIcon)) {
            mPersonalHead.setImageResource(R.mipmap.ic_head_default);
            ImageLoader.loadResource(R.mipmap.ic_head_default_mo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    mIvTopBg.setImageBitmap(bitmap);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mIvTopBg.setImageResource(R.mipmap.ic_head_default_mo);
                }
            });
            return;
        }
        // With a URL, the avatar view loads it directly while the same URL is fetched as a bitmap
        // for the background. On failure, the same resource fallback as above is used.
        mPersonalHead.setImageURI(Uri.parse(userInfo.userIcon));
        ImageLoader.loadUrl(userInfo.userIcon).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onSubscribe(Subscription s) {
                // loadUrl is subscribed with a Reactive Streams Subscriber, so demand must be
                // requested explicitly; one bitmap is all that is needed.
                s.request(1L);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                mIvTopBg.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable t) {
                ImageLoader.loadResource(R.mipmap.ic_head_default_mo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        mIvTopBg.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mIvTopBg.setImageResource(R.mipmap.ic_head_default_mo);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void showMonthlyInfo(MonthlyInfo monthlyInfo) {
        // The chooser row is hidden and the checkbox disabled first, so a null or empty result
        // leaves neither usable.
        mLlChoose.setVisibility(View.GONE);
        mCbCheck.setEnabled(false);
        if (monthlyInfo == null)
            return;
        this.monthlyInfo = monthlyInfo;
        // autoList takes priority for the initial grid, and it is the only case that shows the
        // chooser row. For example, an empty autoList with a list of 3 items shows those 3 with no
        // chooser.
        if (monthlyInfo.autoList != null && !monthlyInfo.autoList.isEmpty()) {
            mLlChoose.setVisibility(View.VISIBLE);
            adapter.setData(monthlyInfo.autoList);
        } else if (monthlyInfo.list != null && !monthlyInfo.list.isEmpty()) {
            adapter.setData(monthlyInfo.list);
        }
        // The checkbox is enabled only when both lists have entries, since otherwise there is
        // nothing to switch to.
        if (monthlyInfo.autoList != null && !monthlyInfo.autoList.isEmpty() && monthlyInfo.list != null && !monthlyInfo.list.isEmpty()) {
            mCbCheck.setEnabled(true);
        }
    }

    @OnClick({R.id.btnOpenVip, R.id.ivWarn, R.id.ivBack1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOpenVip:
                // When no item comes back for the selected position, the tap is ignored.
                MoneyData data = adapter.getItem(adapter.getSelectedPosition());
                if (data == null)
                    return;
                OpenMonthlyActivity.start(data, mCbCheck.isChecked());
                break;
            case R.id.ivBack1:
                finish();
                break;
            case R.id.ivWarn:
                if (warnDialog == null)
                    warnDialog = new AutoChargeWarnDialog();
                warnDialog.show(getSupportFragmentManager(), "ContentValues");
                break;
        }
    }

    /**
     * Starts this screen from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void start(){
        Intent intent = new Intent(BoxrdApplication.instance,OrderInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BoxrdApplication.instance.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle log uses OpenMonthlyActivity's simple name as its tag, so these entries
        // appear under that tag rather than this class's.
        Log.e(OpenMonthlyActivity.class.getSimpleName(),"onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(OpenMonthlyActivity.class.getSimpleName(),"onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(OpenMonthlyActivity.class.getSimpleName(),"onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(OpenMonthlyActivity.class.getSimpleName(),"onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(OpenMonthlyActivity.class.getSimpleName(),"onRestart");
    }
}
