/*
 * Builds the personal-centre screen. initData creates the presenter and shows the app version and
 * cache size. Each onResume asks the presenter to reload the user and rereads the cache size. The
 * presenter calls back through showUserInfo, showLoggedOut, showReadCount and showCacheSize to
 * fill the bound views, and the user record stored there supplies the user name and id that the
 * click handlers pass on. Views are bound in onCreateView and released in onDestroyView. A lazily
 * created inner dialog confirms cache clearing before passing it to the book shelf manager and the
 * presenter.
 */
package com.telsario.boxrd.ui.mine;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseFragment;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.ui.mine.contactus.ContactUsActivity;
import com.telsario.boxrd.ui.html.HtmlActivity;
import com.telsario.boxrd.ui.mine.costrecord.CostRecordActivity;
import com.telsario.boxrd.ui.mine.fans.FansActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.ui.mine.personalsetting.PersonalSettingActivity;
import com.telsario.boxrd.ui.mine.readed.ReadeActivity;
import com.telsario.boxrd.ui.monthly.OrderInfoActivity;
import com.telsario.boxrd.utils.ImageLoader;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements MineContract.MineView {
    public static final String TAG = "MineFragment";
    @BindView(R.id.personalHead)
    SimpleDraweeView mPersonalHead;
    @BindView(R.id.ivMineSetting)
    ImageView mIvMineSetting;

    @BindView(R.id.ivTopBg)
    ImageView mIvTopBg;
    @BindView(R.id.ivNickName)
    TextView mIvNickName;
    @BindView(R.id.ivPersonalDesc)
    TextView mIvPersonalDesc;
    @BindView(R.id.btNoLogin)
    Button mBtNoLogin;

    @BindView(R.id.tvReadCount)
    TextView mReadCout;
    @BindView(R.id.fansCout)
    TextView mFansCount;
    @BindView(R.id.attentionCount)
    TextView mAttentionCount;
    @BindView(R.id.informationCount)
    TextView mInformationCount;

    @BindView(R.id.lrRead)
    LinearLayout mRead;
    @BindView(R.id.lrAttention)
    LinearLayout mAttention;
    @BindView(R.id.lrFans)
    LinearLayout mFans;
    @BindView(R.id.lrInformation)
    LinearLayout mInformation;
    @BindView(R.id.tvMilicount)
    TextView mTvMilicount;
    @BindView(R.id.btAddmoney)
    Button mBtAddmoney;
    @BindView(R.id.rlCostRecord)
    TextView mRlCostRecordt;

    @BindView(R.id.tvGo)
    TextView mTvGo;
    @BindView(R.id.tv1)
    TextView mTvMonthlyTitle;
    @BindView(R.id.tvDesc)
    TextView mTvDesc;
    @BindView(R.id.btnOpenMonthly)
    TextView mBtnOpenMonthly;
    @BindView(R.id.rlOpenMonthly)
    RelativeLayout mRlOpenMonthly;

    @BindView(R.id.tvCachecount)
    TextView mTvCachecount;
    @BindView(R.id.rlEmptyCache)
    RelativeLayout mRlEmptyCache;
    @BindView(R.id.tvContactUs)
    TextView mTvContactUs;
    @BindView(R.id.tvCurrentVersion)
    TextView mTvCurrentVersion;

    /**
     * Created on the first cache-clear click that reaches the dialog branch, then reused for every
     * later click while this fragment instance lives.
     */
    CleanCacheDialog cleanCacheDialog = null;//清除缓存的dialog

    private MineContract.MinePresenter presenter;

    /**
     * Starts as an empty record, so click handlers that read userName or userId before the first
     * presenter callback still have a non-null object to read. showUserInfo and showReadCount
     * replace it.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Only showReadCount writes this; it keeps the last read count as text, e.g. a readedCount of
     * 7 becomes "7".
     */
    private String readCount = "0";

    /**
     * Set in onCreateView and used in onDestroyView. After unbind, ButterKnife clears the bound
     * view fields, which is why some image callbacks check for null.
     */
    Unbinder unbinder;
    /**
     * Stays empty until initData runs. No separator is added, so a fee of 120 with unit text "X"
     * shows as "120X", and the logged-out state shows "0X".
     */
    private String currencyUnit = "";

    //判断用户是否开通月卡
    private boolean isVip = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * onResume dereferences presenter, so this must run before the first resume. The views used
     * here must already be bound by onCreateView.
     */
    @Override
    protected void initData() {
        super.initData();

        // The unit string comes from the com.telsario.reader resources, not from this app's R class.
        currencyUnit = mContext.getResources().getString(com.telsario.reader.R.string.currency_unit);

        // The presenter receives this fragment as its view and reports results back through the
        // MineView callbacks below.
        presenter = new MinePresenterImpl(this, mContext);
        // 显示当前apk版本号
        mTvCurrentVersion.setText(getVersionName(mContext));
        //显示缓存大小
        mTvCachecount.setText(presenter.getCacheSize());
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Reloads the user and refreshes the cache text on every resume. The null check only skips
     * this if a callback has stored a null record.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userInfo != null) {
            presenter.loadUserInfo();
            mTvCachecount.setText(presenter.getCacheSize());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * First resets the monthly-card block to the non-member state with its button disabled. Only
     * the logged-in branch then fills in user data; the logged-out header is left to
     * showLoggedOut.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        mTvMonthlyTitle.setText(getString(R.string.monthly_title));
        mTvDesc.setText(getString(R.string.monthly_desc));
        mBtnOpenMonthly.setVisibility(View.VISIBLE);
        mBtnOpenMonthly.setEnabled(false);
        mTvGo.setVisibility(View.GONE);
        isVip = false;
        if (isLogin()) {
            mBtNoLogin.setVisibility(View.GONE);
            mIvNickName.setVisibility(View.VISIBLE);
            mIvPersonalDesc.setVisibility(View.VISIBLE);

            mIvNickName.setText(userInfo.nickName);
            // An empty vipStatus or the value "ore" counts as non-member: the open button shows
            // and tvGo hides. Any other value counts as member: vipName is inserted into the
            // opend_monthly format string, the button hides and tvGo shows. isVip later decides
            // what the monthly-card click does.
            if (TextUtils.isEmpty(userInfo.vipStatus) || "ore".equals(userInfo.vipStatus)) {
                isVip = false;
                mTvMonthlyTitle.setText(getString(R.string.monthly_title));
                mTvDesc.setText(getString(R.string.monthly_desc));
                mBtnOpenMonthly.setVisibility(View.VISIBLE);
                mTvGo.setVisibility(View.GONE);
            } else {
                isVip = true;
                mTvMonthlyTitle.setText(getString(R.string.open_vip));
                mTvDesc.setText(String.format(getString(R.string.opend_monthly), userInfo.vipName));
                mBtnOpenMonthly.setVisibility(View.GONE);
                mTvGo.setVisibility(View.VISIBLE);
            }

            // With no icon URL, the avatar uses the default head. The default background is
            // decoded on the io scheduler and set on the main thread. If decoding fails, the
            // resource is set directly instead.
            if (StringUtils.isEmpty(userInfo.userIcon)) {
                mPersonalHead.setImageResource(R.mipmap.ic_head_default);
                ImageLoader.loadResource(R.mipmap.ic_head_default_mo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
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
            } else {
                // The same URL feeds both the drawee avatar and a separate bitmap load for the top
                // background.
                mPersonalHead.setImageURI(Uri.parse(userInfo.userIcon));
                ImageLoader.loadUrl(userInfo.userIcon)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Bitmap>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Asks for exactly one bitmap; without this request the subscriber
                                // would receive no items.
                                subscription.request(1);
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // The load can outlast the view: once it is unbound, nothing is
                                // written to it.
                                if (mIvTopBg != null)
                                    mIvTopBg.setImageBitmap(bitmap);
                            }

                            // If the URL load fails, falls back to the default background
                            // resource, using the same null-guarded pattern.
                            @Override
                            public void onError(Throwable t) {
                                ImageLoader.loadResource(R.mipmap.ic_head_default_mo)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Bitmap>() {
                                            @Override
                                            public void accept(Bitmap bitmap) throws Exception {
                                                if (mIvTopBg != null)
                                                    mIvTopBg.setImageBitmap(bitmap);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                if (mIvTopBg != null)
                                                    mIvTopBg.setImageResource(R.mipmap.ic_head_default_mo);
                                            }
                                        });
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            //设置个人标示
            mIvPersonalDesc.setText("ID:" + userInfo.userName);

            // Numbers are turned into text by concatenating with an empty string, so a count of 0
            // shows as "0" rather than being treated as a resource id.
            mReadCout.setText(userInfo.readedCount + "");
            mAttentionCount.setText(userInfo.followerCount + "");
            mFansCount.setText(userInfo.fansCount + "");
            mInformationCount.setText(userInfo.commentCount + "");
            mTvMilicount.setText(userInfo.userFee + currencyUnit);
            // 显示当前apk版本号
            mTvCurrentVersion.setText(getVersionName(mContext));


        }
    }


    /**
     * Does nothing while isLogin() is true. Otherwise it shows the login button, hides the name
     * and ID, restores the default images, and replaces every count with "-".
     */
    @Override
    public void showLoggedOut() {
        if (!isLogin()) {
            mBtNoLogin.setVisibility(View.VISIBLE);
            mIvNickName.setVisibility(View.GONE);
            mIvPersonalDesc.setVisibility(View.GONE);

            mPersonalHead.setImageResource(R.mipmap.ic_head_default);
            ImageLoader.loadResource(R.mipmap.ic_head_default_mo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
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
            mReadCout.setText("-");
            mAttentionCount.setText("-");
            mFansCount.setText("-");
            mInformationCount.setText("-");
            mTvMilicount.setText("0" + currencyUnit);
        }
    }

    /**
     * Updates only the read-count text and replaces the stored record. A null argument throws when
     * readedCount is read.
     */
    @Override
    public void showReadCount(UserInfo userInfo) {
        this.userInfo = userInfo;
        readCount = userInfo.readedCount + "";
        mReadCout.setText(readCount);
    }

    @Override
    public void showCacheSize(String cacheSize) {
        mTvCachecount.setText(cacheSize);
    }

    @Override
    protected void onPageLoad() {

    }

    /**
     * One handler serves every listed id. Most entries need a login and go through checkLogin,
     * which shows a toast, opens the login screen and returns early.
     */
    @OnClick({R.id.tvContactUs, R.id.btNoLogin, R.id.lrRead, R.id.lrAttention,
            R.id.ivMineSetting, R.id.lrFans, R.id.lrInformation,
            R.id.rlOpenMonthly, R.id.btAddmoney, R.id.rlCostRecord,
            R.id.rlEmptyCache, R.id.tvPolicy, R.id.ivPersonalDesc, R.id.personalHead})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btNoLogin:
                //跳转登录页
                LoginActivity.start(mContext);
                break;
            case R.id.lrRead:
                if (!checkLogin()) return;
                //跳转到已读页面
                ReadeActivity.start(mContext, userInfo.userName);
                break;
            case R.id.lrAttention:
                //进入我的关注页面
                if (!checkLogin()) return;
                FansActivity.start(mContext, userInfo.userName, userInfo.userId, FansActivity.TYPE_ATTENTION);
                break;
            case R.id.ivMineSetting:
                //进入个人设置页面
                if (!checkLogin()) return;
                PersonalSettingActivity.launch(mContext, userInfo.userName, false);
                break;
            case R.id.lrFans:
                //进入我的粉丝页面
                if (!checkLogin()) return;
                FansActivity.start(mContext, userInfo.userName, userInfo.userId, FansActivity.TYPE_FANS);
                break;
            case R.id.lrInformation:
                //进入我的评论页面
                if (!checkLogin()) return;
                FansActivity.start(mContext, userInfo.userName, userInfo.userId, FansActivity.TYPE_COMMENT);
                break;

            case R.id.btAddmoney:
                //跳转到充值页面
                if (!checkLogin()) return;
                PayTypeActivity.start(mContext);
                break;
            case R.id.rlCostRecord:
                //点击"消费记录"
                if (!checkLogin()) return;
                CostRecordActivity.start(mContext);
                break;
            case R.id.tvContactUs:
                //点击"联系我们"
                ContactUsActivity.start(mContext);
                break;
            case R.id.rlEmptyCache:
                //清除缓存
                if ("0M".equals(mTvCachecount.getText().toString().trim())) {
                    ToastUtils.show(mContext, "暂无缓存!");
                    BookShelfManager.getInstance().clearCache();
                    return;
                }
                // Disabling outside-touch cancel before each show means only the dialog's two
                // buttons close it.
                if (cleanCacheDialog == null)
                    cleanCacheDialog = new CleanCacheDialog(mContext);
                cleanCacheDialog.setCanceledOnTouchOutside(false);
                cleanCacheDialog.show();
                break;
            // Has its own login check with the same toast and login redirect. A member posts an
            // OpenMonthlyEvent on the default EventBus for its subscribers to handle; a non-member
            // opens the order screen.
            case R.id.rlOpenMonthly:
                if (!isLogin()) {
                    ToastUtils.show(mContext, "请先登录");
                    LoginActivity.start(mContext);
                    return;
                }

                if (isVip)
                    EventBus.getDefault().post(new Events.OpenMonthlyEvent());
                else
                    OrderInfoActivity.start();
                break;

            case R.id.tvPolicy:
                // The privacy-policy address comes from a string resource and opens in the HTML
                // screen with a fixed title.
                HtmlActivity.start(getHostActivity(), getResources().getString(R.string.html_privacy_policy), "隐私政策");
                break;
            // Copies the whole visible text, including the "ID:" prefix set in showUserInfo, and
            // only when the trimmed text is not empty. getActivity() must be non-null here.
            case R.id.ivPersonalDesc:
                //获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                //将内容放入剪贴板
                if (!StringUtils.isEmpty(mIvPersonalDesc.getText().toString().trim())) {
                    clipboard.setText(mIvPersonalDesc.getText().toString());
                    ToastUtils.show(mContext, "已复制");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when logged in. Otherwise it shows a toast, starts the login screen and returns
     * false, and callers return immediately.
     */
    private boolean checkLogin() {
        if (!isLogin()) {
            ToastUtils.show(mContext, "请先登录");
            LoginActivity.start(mContext);
            return false;
        } else {
            return true;
        }
    }


    /**
     * A non-static inner class, so its OK button can call the fragment's presenter. It binds its
     * own buttons when the dialog is created.
     */
    public class CleanCacheDialog extends Dialog {
        @BindView(R.id.btCleanCancel)
        Button mBtCleanCancel;
        @BindView(R.id.btCleanOK)
        Button mBtCleanOK;
        Context context = null;

        /**
         * Uses the cleancash_dialog_style theme; the stored context is kept alongside the one
         * Dialog already holds.
         */
        public CleanCacheDialog(Context context) {
            super(context, R.style.cleancash_dialog_style);
            this.context = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before ButterKnife.bind, otherwise the button ids cannot be
            // found.
            setContentView(R.layout.dialog_clean_cache);
            ButterKnife.bind(this);

        }

        @OnClick({R.id.btCleanCancel, R.id.btCleanOK})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btCleanCancel:
                    dismiss();

                    break;


                // Dismisses first, then clears the book shelf cache and asks the presenter to
                // clear its cache. The cache text is reread from presenter.getCacheSize() on the
                // next onResume.
                case R.id.btCleanOK:
                    dismiss();

                    //清除缓存
                    BookShelfManager.getInstance().clearCache();
                    presenter.clearCache();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unbinding after the base teardown clears the view fields. Image loads still running then hit
     * the null checks in their callbacks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //获取当前应用的包信息
        PackageInfo packInfo = null;
        // Looks up this app's own package with flags 0. A lookup failure is only logged, and
        // packInfo stays null.
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the lookup failed. Otherwise it prefixes the version name
        // with "v", e.g. "1.2.0" becomes "v1.2.0".
        String version = "";
        if (packInfo != null) {
            version = "v" + packInfo.versionName;
        }
        return version;
    }
}
