/*
 * Hosts the four bottom tabs as fragments in one container and runs the start-up work: toast
 * setup, the account check, the user agreement and, through the presenter, permissions and the
 * network-gated start call. The RadioGroup listener switches tabs. Each show method hides every
 * fragment created so far, then adds its own fragment the first time and only shows it afterwards,
 * so the fragments are kept rather than rebuilt. When FeatureFlags.agreementHookEnabled is on,
 * accepting the agreement (or having accepted it before) leads to requestPermissions. checkVersion
 * receives version data as a view callback and shows a forced or optional update dialog. EventBus
 * events switch to the featured tab, and PushJumpData targets are opened on each resume and then
 * cleared.
 */
package com.telsario.boxrd.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.getui.PushJumpData;
import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.VersonData;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxrd.ui.bookshelf.BookShelfFragment;
import com.telsario.boxrd.ui.choiceness.ChoicenessFragment;
import com.telsario.boxrd.ui.classify.ClassifyFragment;
import com.telsario.boxrd.ui.mine.MineFragment;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxrd.utils.ApkUtils;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxrd.view.dialog.AgrementDialog;
import com.telsario.boxrd.view.dialog.ExitDialog;
import com.telsario.boxrd.view.dialog.SexChooseDialog;
import com.telsario.boxrd.view.dialog.UpdateDialog;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxreader.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements BookShelfFragment.OnEditModeListener, MainContract.MainView {

    /**
     * mLLBottom is the whole bottom bar; setTabVisibility hides or shows it as one unit.
     */
    @BindView(R.id.rgBottom) public RadioGroup mRgBottom;
    @BindView(R.id.llBottom) public LinearLayout mLLBottom;

    /**
     * Each fragment field stays null until its tab is first shown; hideAllFragments skips the null
     * ones.
     */
    private BookShelfFragment bookShelfFragment;
    private ChoicenessFragment choicenessFragment;
    private ClassifyFragment classifyFragment;
    private MineFragment mineFragment;

    private MainContract.MainPresenter presenter;

    @Override
    protected void initData() {
        super.initData();

        ToastUtils.init(this);

        // The listener is attached before the check, so checking rbBookshelf runs showBookShelf
        // and adds the first fragment.
        mRgBottom.setOnCheckedChangeListener(onTabChangedListener);
        mRgBottom.check(R.id.rbBookshelf);

        // The presenter is created before the agreement branch below, which can reach
        // requestPermissions and call it.
        presenter = new MainPresenterImpl(this);

        syncWechatLogin();

        // 用户协议
        if (AppPreferences.getInstance().isAgreementRequired()) {
            // Agreeing shows the sex dialog, which cannot be cancelled, stores the acceptance so
            // later starts skip this dialog, and then runs the hook if the flag is on. Disagreeing
            // exits the app.
            AgrementDialog agreementDialog = new AgrementDialog(context, new AgrementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    SexChooseDialog dialog = new SexChooseDialog();
                    dialog.show(getFragmentManager(), "sexChoose");
                    dialog.setCancelable(false);

                    AppPreferences.getInstance().setAgreementAccepted();

                    if (FeatureFlags.agreementHookEnabled) {
                        onAgreementAccepted();
                    }
                }

                @Override
                public void onDisagree() {
                    BoxrdApplication.instance.exitApp();
                }
            });
            agreementDialog.show();
        } else {
            if (FeatureFlags.agreementHookEnabled) {
                onAgreementAccepted();
            }
        }

        // Registered last and unregistered in onDestroy, so the two subscriber methods receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
    }

    private void requestPermissions(boolean permissionRequested) {
        // The system dialog appears only on API 23 and above, when no earlier request is recorded
        // and at least one of the two permissions is missing. Every other case goes straight to
        // the network check. Example: on a second start the flag is already true, so no dialog
        // appears even if a permission was denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // The flag is saved before any result arrives, so the dialog is asked for at most
            // once, even if the user leaves before answering.
            AppPreferences.getInstance().setPermissionRequested();
            rxPermissions
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(permission -> {
                        if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                            // The presenter is called only when ToastUtils.checkNetwork returns
                            // true.
                            if (ToastUtils.checkNetwork(getContext(), false)) {
                                presenter.onPermissionsGranted();
                            }
                        }
                    });
        } else {
            if (ToastUtils.checkNetwork(getContext(), false)) {
                presenter.onPermissionsGranted();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    public void syncWechatLogin() {
        if (StringUtils.isEmpty(UserManager.getInstance().getUnionId())
                && ("beyond".equals("wheat") || "beyond".equals("palm") || "beyond".equals("pretty")
                || "beyond".equals("summer") || "beyond".equals("grapefruit") || "beyond".equals("huan")
                || "beyond".equals("dreamer") || "beyond".equals("cherry") || "beyond".equals("groundnut"))) {
            // Inside the check: if stored user info exists, both the remote session and the local
            // user are logged out only when its platform is WeChat; if no user info exists, both
            // are logged out unconditionally.
            UserInfo info = UserManager.getInstance().getUserInfo();
            if (!StringUtils.isEmpty(info)) {
                if (!StringUtils.isEmpty(info.platForm) && info.platForm.equals(Events.LOGIN_TYPE_WECHAT)) {
                    ApiService.getInstance().logout();
                    UserManager.getInstance().logout();
                }
            } else {
                ApiService.getInstance().logout();
                UserManager.getInstance().logout();
            }
        }
    }

    /**
     * Not calling super means nothing, fragments included, is saved into the bundle, so a
     * recreated activity starts with no fragments and initData adds them again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Maps each radio id to its show method; any other id is ignored.
     */
    private RadioGroup.OnCheckedChangeListener onTabChangedListener =
            new RadioGroup.OnCheckedChangeListener() {

                @SuppressLint("Recycle")
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbBookshelf:
                            showBookShelf();
                            break;
                        case R.id.rbChoiceness:
                            showChoiceness();
                            break;
                        case R.id.rbClassify:
                            showClassify();
                            break;
                        case R.id.rbMe:
                            showMine();
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Each show method builds and commits its own transaction: it hides all created fragments,
     * then adds this one once or shows it again.
     */
    public void showBookShelf() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (bookShelfFragment == null) {
            bookShelfFragment = new BookShelfFragment();
            ft.add(R.id.rContent, bookShelfFragment);
            ft.commit();
        } else {
            ft.show(bookShelfFragment);
            ft.commit();
        }
    }

    public void showChoiceness() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (choicenessFragment == null) {
            choicenessFragment = new ChoicenessFragment();
            ft.add(R.id.rContent, choicenessFragment);
            ft.commit();
        } else {
            ft.show(choicenessFragment);
            ft.commit();
        }
    }

    public void showClassify() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (classifyFragment == null) {
            classifyFragment = new ClassifyFragment();
            ft.add(R.id.rContent, classifyFragment);
            ft.commit();
        } else {
            ft.show(classifyFragment);
            ft.commit();
        }
    }

    public void showMine() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            ft.add(R.id.rContent, mineFragment);
            ft.commit();
        } else {
            ft.show(mineFragment);
            ft.commit();
        }
    }

    /**
     * The target fragment is hidden here too, but it is re-shown later in the same transaction
     * before the commit.
     */
    public void hideAllFragments(FragmentTransaction ft) {
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (classifyFragment != null) {
            ft.hide(classifyFragment);
        }
        if (choicenessFragment != null) {
            ft.hide(choicenessFragment);
        }
        if (bookShelfFragment != null) {
            ft.hide(bookShelfFragment);
        }
    }

    @Override
    public void setTabVisibility(int visible) {
        mLLBottom.setVisibility(visible);
    }

    @Override
    public void checkVersion(VersonData versonData) {
        // Null data or a null version block is ignored.
        if (versonData == null || versonData.version == null) {
            return;
        }

        // No dialog appears when the user has already declined this exact version: the stored
        // "noupdate_app_version" must match latest after trimming, and "is_update_app" must be
        // true. Example: a stored " 2.1" matches a latest of "2.1 ".
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("noupdate_app_version"))
                && AppPreferences.getInstance().getString("noupdate_app_version").trim()
                .equals(versonData.version.latest.trim()) && AppPreferences.getInstance()
                .getBoolean("is_update_app", false)) {
            return;
        }
        // "1" is a forced update with the skip checkbox hidden, and cancelling it closes this
        // activity. "2" is optional, with the checkbox shown and a cancel that does nothing. "3"
        // and any other value show no dialog.
        switch (versonData.version.updatestatus) {
            case "1":{
                    UpdateDialog dialog = new UpdateDialog();
                    dialog.setVersion(versonData.version);
                    dialog.setUpdateCheckVisibility(View.GONE);
                    dialog.setListener(new UpdateDialog.OnUpdateActionListener() {
                        @Override
                        public void onUpdate() {
                            try {
                                // Any exception while installing from the download URL becomes a
                                // toast rather than a crash.
                                ApkUtils.installApk(MainActivity.this, versonData.version.download);
                            } catch (Exception e) {
                                ToastUtils.show(getContext(), "服务器出问题了!");
                            }
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "FORCE_UPDATE");
                } break;
            case "2":{
                    UpdateDialog dialog = new UpdateDialog();
                    dialog.setVersion(versonData.version);
                    dialog.setUpdateCheckVisibility(View.VISIBLE);
                    dialog.setListener(new UpdateDialog.OnUpdateActionListener() {
                        @Override
                        public void onUpdate() {
                            try {
                                ApkUtils.installApk(MainActivity.this, versonData.version.download);
                            } catch (Exception e) {
                                ToastUtils.show(getContext(), "服务器出问题了!");
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "OPTIONAL_UPDATE");
                } break;
            case "3":
            default:
                break;
        }
    }

    private void handlePushJump() {
        // 各种跳转
        try {
            // Type 2 opens book detail, type 3 opens the reader at the cover chapter code, and
            // type 4 opens the community center; other types, including the reset value 0, do
            // nothing. Exceptions are logged and swallowed.
            switch (PushJumpData.type) {
                case 2:
                    BookDetailActivity.start(this, PushJumpData.bookId);
                    break;
                case 3:
                    ReadActivity.start(activity, PushJumpData.bookId, Chapter.BOOKCOVERCODE, "", true);
                    break;
                case 4:
                    CommunityCenterActivity.start(this, PushJumpData.authorId, PushJumpData.bookId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DAI", "个推跳转出错");
        }
        // type and bookId are reset after every attempt, even a failed one, so the next resume
        // does not open the same target again; authorId is not reset.
        PushJumpData.type = 0; // 要及时重置!!!
        PushJumpData.bookId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume means a push that arrives while the app is in the background
        // opens its target when the user returns.
        handlePushJump();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Subscribe
    public void turnToChoicenessFragment(Events.ChoicenessTabEvent event) {
        // The switch goes through check() so the tab listener runs showChoiceness and the radio
        // state stays in step.
        mRgBottom.check(R.id.rbChoiceness);
    }

    /** A member's monthly card (Mine tab) leads to the featured tab, where members read. */
    @Subscribe
    public void openMonthly(Events.OpenMonthlyEvent event) {
        // Like the event above, this switches to the featured tab through the same check() path.
        mRgBottom.check(R.id.rbChoiceness);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every Back press opens the exit dialog instead of closing the screen. Confirming exits
        // the app and then sets the user info to null, while cancelling only dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final ExitDialog exitDialog = new ExitDialog();
            exitDialog.setListener(new ExitDialog.ExitListener() {
                @Override
                public void onConfirm() {
                    BoxrdApplication.instance.exitApp();
                    UserManager.getInstance().setUserInfo(null);
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.show(getSupportFragmentManager(), "ContentValues");
        }
        // false is returned for every key, Back included.
        return false;
    }

    /** Asks for the permissions once (the first start), then checks the version; later starts only check. */
    private void onAgreementAccepted() {
        requestPermissions(AppPreferences.getInstance().isPermissionRequested());
    }

}
