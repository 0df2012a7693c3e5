/*
 * Profile screen that shows a user's username, nickname, sex, introduction and avatar. For the
 * signed-in user, each field can be edited through a dialog that passes the new value to the
 * presenter. init reads the username and an is-other-user flag from the launch intent, builds the
 * presenter, disables editing when the flag is set, then calls loadData; onLoadData starts the
 * presenter. An avatar change takes two activity results: a gallery or camera result goes to the
 * system crop action, and the cropped bitmap is PNG-encoded, Base64-encoded and uploaded. The
 * logout button clears login and cache state and closes the screen.
 */
package com.telsario.boxrd.ui.mine.personalsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.utils.AppManager;
import com.telsario.boxrd.utils.Base64Util;
import com.telsario.boxrd.utils.ImageUtils;
import com.telsario.boxrd.utils.PathUtils;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxrd.view.dialog.PersonalDialog;
import com.telsario.boxreader.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PersonalSettingActivity extends BaseActivity implements PersonalContract.View {


    @BindView(R.id.rlPerIchead)
    RelativeLayout mRlPerIchead;
    @BindView(R.id.rlPerSex)
    RelativeLayout mRlPerSex;
    @BindView(R.id.rlPerItroduce)
    RelativeLayout mRlPerItroduce;
    @BindView(R.id.tvUsername)
    TextView mTvUsername;
    @BindView(R.id.tvSex)
    TextView mTvSex;
    @BindView(R.id.tvIntroduce)
    TextView mTvIntroduce;
    @BindView(R.id.ivIcon)
    SimpleDraweeView mIvIcon;
    @BindView(R.id.btExitLogin)
    Button mBtExitLogin;
    @BindView(R.id.rlPerNickname)
    RelativeLayout mlPerNickname;
    @BindView(R.id.tvNickname)
    TextView mTvNickname;

    @BindView(R.id.rlPerUsername)
    RelativeLayout mlPerUsername;

    /**
     * Username taken from the launch intent and handed to the presenter.
     */
    private String username;

    private PersonalDialog personalDialog;

    /**
     * One dialog field serves both the nickname and the introduction. Its key records which of the
     * two fields the current dialog edits.
     */
    private NickDialog nickDialog;

    private SexDialog sexDialog;

    private PersonalContract.Presenter presenter;

    //bitmap的Base64字符串
    private String avatarBase64 = "";
    //传过来的bitmap
    private Bitmap avatarBitmap;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void init() {
        super.init();
        // launch puts both extras. If the intent lacks the username extra, this is null.
        username = getIntent().getStringExtra("username");
        presenter = new PersonalSettingPresenter(activity, this, username);
        // Widgets change only when isOtherUser is true. For the user's own profile, every row
        // stays as laid out.
        setOtherUserView(isOtherUser());
        loadData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        presenter.start();
    }

    @Override
    public boolean isOtherUser() {
        // Defaults to false, so an intent without the extra is treated as the signed-in user's own
        // profile.
        return getIntent().getBooleanExtra("key_is_other", false);
    }

    public void setOtherUserView(boolean isOtherUser) {
        if (!isOtherUser)
            return;

        // Hides logout and the username row used for copying, and turns off clicks on the avatar,
        // sex, nickname and introduction rows.
        mBtExitLogin.setVisibility(View.GONE);

        mRlPerIchead.setClickable(false);
        mRlPerSex.setClickable(false);
        mlPerNickname.setClickable(false);
        mRlPerItroduce.setClickable(false);
        mIvIcon.setClickable(false);
        mlPerUsername.setVisibility(View.GONE);
        mTvUsername.setClickable(false);

    }

    @Override
    public void showUserIcon() {
        // Takes the icon from UserManager's stored user info rather than from an argument.
        mIvIcon.setImageURI(UserManager.getInstance().getUserInfo().userIcon);
    }

    @Override
    public void showNickname(String nickname) {
        mTvNickname.setText(nickname);
    }

    @Override
    public void showSex(String sex) {
        // Only "male" and "female" change the label. Any other value, including empty or null,
        // leaves the previous text.
        if (!StringUtils.isEmpty(sex) && "male".equals(sex)) {
            mTvSex.setText("男");
        }
        if (!StringUtils.isEmpty(sex) && "female".equals(sex)) {
            mTvSex.setText("女");
        }
    }

    @Override
    public void showIntroduce(String introduce) {
        mTvIntroduce.setText(introduce);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null user info closes the screen instead of showing empty fields.
        if (userInfo == null) {
            finish();
            return;
        }
        fillUserInfo(userInfo);
    }

    private void fillUserInfo(UserInfo userInfo) {
        mTvUsername.setText(userInfo.userName);
        mTvNickname.setText(userInfo.nickName);
        mTvIntroduce.setText(userInfo.userIntroduce);

        // An empty icon URL falls back to the default head image.
        if (StringUtils.isEmpty(userInfo.userIcon)) {
            mIvIcon.setImageResource(R.mipmap.ic_head_default);
        } else {
            mIvIcon.setImageURI(Uri.parse(userInfo.userIcon));
        }

        if (!StringUtils.isEmpty(userInfo.userSex) && "male".equals(userInfo.userSex)) {
            mTvSex.setText("男");
        }
        if (!StringUtils.isEmpty(userInfo.userSex) && "female".equals(userInfo.userSex)) {
            mTvSex.setText("女");
        }
    }

    /**
     * The avatar and sex dialogs are built on first click and reused on later clicks.
     */
    @OnClick({R.id.rlPerIchead, R.id.rlPerSex, R.id.rlPerNickname, R.id.rlPerItroduce, R.id.rlPerUsername, R.id.btExitLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlPerIchead:
                if (personalDialog == null) {
                    personalDialog = new PersonalDialog(this, activity, PersonalDialog.TYPE_AVATAR);
                }
                personalDialog.show();
                break;
            case R.id.rlPerSex:
                if (sexDialog == null) {
                    sexDialog = new SexDialog(activity);
                }
                sexDialog.show();
                break;
            case R.id.rlPerNickname:
                //对话框被返回键关闭时仍会保留，需按字段重新创建
                if (nickDialog == null || !"nickName".equals(nickDialog.key)) {
                    nickDialog = new NickDialog(activity, "nickName");
                }
                nickDialog.show();
                break;
            case R.id.rlPerItroduce:
                // Same rule as the nickname branch. For example, if the nickname dialog was closed
                // with back, tapping introduction replaces it with a new dialog keyed
                // "userIntroduce".
                if (nickDialog == null || !"userIntroduce".equals(nickDialog.key)) {
                    nickDialog = new NickDialog(activity, "userIntroduce");
                }
                nickDialog.show();
                break;
            case R.id.rlPerUsername:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //获取系统剪贴板
                // Copies only when the shown username is not blank after trimming. The untrimmed
                // text is what gets copied.
                if (!StringUtils.isEmpty(mTvUsername.getText().toString().trim())) {
                    clipboard.setText(mTvUsername.getText().toString());//设置粘贴板
                    ToastUtils.show(activity, "已复制");
                }
                break;
            case R.id.btExitLogin:
                // Logs out on both the API and the user manager, clears the login flag and user
                // cache, and posts LoginStateEvent(LOGOUT) to subscribers. It then clears the
                // session cache and finishes.
                ApiService.getInstance().logout();
                UserManager.getInstance().logout();
                BoxrdApplication.isLoggedIn = false;
                AppManager.userCache.clear();
                //下线的时候发送一个事件
                EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGOUT));
                AppManager.sessionCache.clear();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "个人设置";
    }

    /**
     * Builds the intent with the two extras that init and isOtherUser read.
     */
    public static void launch(Context context, String username, boolean isOtherUser) {
        Intent intent = new Intent(context, PersonalSettingActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("key_is_other", isOtherUser);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. super.onActivityResult is reached only inside this branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 100 carries a picked image Uri. It is resolved to a file path and sent
                // to cropping only if that file exists.
                case 100: {//从相册中调用
                    Uri dataUri = data.getData();
                    String photoPath = "";
                    if (dataUri != null) {
                        photoPath = PathUtils.getPath(this, dataUri);
                    }
                    File file = new File(photoPath);
                    if (file.exists()) {
                        Uri photoUri = ImageUtils.getFileUri(activity, file);
                        cropImage(photoUri);
                    }
                    break;
                }
                case 101: {//从相机中调用
                    // Request 101 expects the camera to have written this fixed file on external
                    // storage. Unlike the gallery branch, it does not check that the file exists.
                    String photoPath = Environment.getExternalStorageDirectory() + "/readerheadcover.jpg";
                    File file = new File(photoPath);
                    Uri photoUri = ImageUtils.getFileUri(activity, file);
                    cropImage(photoUri);
                    break;
                }
                // Request 3 is the result of the crop started by cropImage.
                case 3: {
                    if (data != null) {
                        //头像
                        handleCropResult(data);
                    }
                    break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 剪裁图片
     * <p>
     * 剪裁结果在 onActivityResult 中由 handleCropResult(data) 处理
     */
    public void cropImage(Uri uri) {
        // Uses the implicit crop action. On API 24 and up, read permission on the Uri is granted
        // to the activity that handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // Asks for a square 1:1 crop scaled to 80 by 80 pixels. Because return-data is true, the
        // bitmap comes back inline in the "data" extra.
        intent.putExtra("crop", "true");
        //X和Y的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //剪切图片的宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void handleCropResult(Intent result) {
        Bundle bundle = result.getExtras();
        if (bundle != null) {
            // The bitmap from the "data" extra is compressed to PNG, where the quality value 100
            // has no effect because PNG is lossless. The bytes are then Base64-encoded, kept in
            // avatarBase64 and uploaded.
            avatarBitmap = bundle.getParcelable("data");

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            avatarBase64 = Base64Util.encode(bytes);

            presenter.uploadAvatar(avatarBase64);
        }
    }

    /**
     * Single-line editor dialog. Key "nickName" edits the nickname, and any other key edits the
     * introduction. As an inner class it reads the activity's text views to prefill its input.
     */
    public class NickDialog extends Dialog {
        Context context;
        @BindView(R.id.btOK)
        Button mBtok;
        @BindView(R.id.btCancel)
        Button mBtCancel;
        @BindView(R.id.tvHintMessage)
        EditText mTvHintMessage;
        @BindView(R.id.hint)
        TextView mHint;
        private String key = "";

        public NickDialog(Context context, String key) {
            super(context, R.style.cleancash_dialog_style);
            this.context = context;
            this.key = key;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_nickname);
            // Dialog.onCreate runs on the first show, so the input is filled from the activity's
            // text at that moment.
            ButterKnife.bind(this);
            setCanceledOnTouchOutside(false);
            // Nickname input is capped at 7 characters and introduction input at 140. An empty
            // current value shows a hint; otherwise the current text is put in the input for
            // editing.
            if (key.equals("nickName")) {
                InputFilter[] filters = {new InputFilter.LengthFilter(7)};
                mTvHintMessage.setFilters(filters);
                mHint.setText("昵称");
                if (StringUtils.isEmpty(mTvNickname.getText().toString())) {
                    mTvHintMessage.setHint("请输入昵称");
                } else {
                    mTvHintMessage.setText(mTvNickname.getText().toString());
                }
            } else {
                InputFilter[] filters = {new InputFilter.LengthFilter(140)};
                mTvHintMessage.setFilters(filters);
                mHint.setText("个人简介");
                if (StringUtils.isEmpty(mTvIntroduce.getText().toString())) {
                    mTvHintMessage.setHint("请输入个人简介");
                } else {
                    mTvHintMessage.setText(mTvIntroduce.getText().toString());
                }
            }
        }

        @OnClick({R.id.btOK, R.id.btCancel})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btOK:
                    // Saves the trimmed text through the presenter. Both buttons dismiss and set
                    // the activity's nickDialog to null, so the next click builds a new dialog
                    // whose onCreate reads the current text again.
                    if (key.equals("nickName")) {
                        presenter.saveNickname(mTvHintMessage.getText().toString().trim());
                    } else {
                        presenter.saveIntroduce(mTvHintMessage.getText().toString().trim());
                    }
                    dismiss();
                    nickDialog = null;
                    break;
                case R.id.btCancel:
                    dismiss();
                    nickDialog = null;
                    break;
            }
        }
    }

    public class SexDialog extends Dialog {
        Context context;

        @BindView(R.id.rbMan)
        Button mRbMan;
        @BindView(R.id.rbWoman)
        Button mRbWoman;

        public SexDialog(Context context) {
            super(context, R.style.cleancash_dialog_style);
            this.context = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_sex);
            ButterKnife.bind(this);

        }


        @OnClick({R.id.rbMan, R.id.rbWoman})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rbMan:
                    // Saves only while the dialog is showing, then dismisses it. The same
                    // SexDialog instance is shown again on the next sex click.
                    if (SexDialog.this.isShowing()) {
                        presenter.saveSex("male");
                        SexDialog.this.dismiss();
                    }
                    break;
                case R.id.rbWoman:
                    if (SexDialog.this.isShowing()) {
                        presenter.saveSex("female");
                        SexDialog.this.dismiss();
                    }
                    break;
            }
        }
    }

}
