/*
 * Runs a contact screen that shows one or two QQ numbers taken from a string resource and opens a
 * QQ chat when one is tapped. It also opens help sections from rows in the layout and saves a
 * bundled QR image to storage on a long press. ButterKnife binds the fields and the click and
 * long-click handlers, and the overrides supply the layout, the title and a back button to the
 * base activity.
 */
package com.telsario.boxrd.ui.mine.contactus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.ui.problem.ProblemActivity;
import com.telsario.boxrd.utils.ImageLoader;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

public class ContactUsActivity extends BaseActivity {


    @BindView(R.id.ivQRCode)
    ImageView mIvQRCode;
    @BindView(R.id.tvQQOne)
    TextView mTvQqOne;
    @BindView(R.id.tvQQTwo)
    TextView mTvQqTwo;

    /**
     * Launches the screen from any Context with a plain explicit intent; no flags are added.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(com.telsario.reader.R.string.contact_us);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // tv_custom_qq holds one or two QQ numbers separated by ';'
        String[] qq = mContext.getResources().getString(com.telsario.reader.R.string.tv_custom_qq).split(";");
        // split drops trailing empty strings and always returns at least one element. So "111;222"
        // shows both numbers, while "111" or "111;" gives length 1 and hides the second view.
        if (qq.length > 1) {
            mTvQqTwo.setVisibility(View.VISIBLE);
            mTvQqOne.setText(qq[0]);
            mTvQqTwo.setText(qq[1]);
        } else {
            mTvQqOne.setText(qq[0]);
            mTvQqTwo.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @OnClick({R.id.tvQQOne, R.id.tvQQTwo})
    public void onClick(View view) {
        String urlqqweb;
        Intent addQQChat;
        switch (view.getId()) {
            case R.id.tvQQOne:
                urlqqweb = "mqqwpa://im/chat?chat_type=wpa&uin="+mTvQqOne.getText().toString().trim();
                // Any exception is swallowed, for example when no installed app handles the mqqwpa
                // scheme, so the tap then does nothing visible.
                try{
                    addQQChat = new Intent(Intent.ACTION_VIEW,Uri.parse(urlqqweb));
                    startActivity(addQQChat);
                }catch(Exception e){
                }
                break;
            case R.id.tvQQTwo:
                urlqqweb = "mqqwpa://im/chat?chat_type=wpa&uin="+mTvQqTwo.getText().toString().trim();
                try{
                    addQQChat = new Intent(Intent.ACTION_VIEW,Uri.parse(urlqqweb));
                    startActivity(addQQChat);
                }catch(Exception e){

                }

                break;
        }
    }

    /** The help rows (llReg, llCharge, llMember, android:onClick) open their section of the help page. */
    public void onProblemClick(View view) {
        ProblemActivity.start(view.getId());
    }

    @OnLongClick(R.id.ivQRCode)
    boolean onLongClick() {
        saveQrCode();
        return true;
    }

    private void saveQrCode() {
        String savePath = ToastUtils.getPicSavePath();
        // The file name is the app_cach_name string with "wechat.jpg" appended. Each save uses the
        // same name in the same directory.
        String picName = mContext.getResources().getString(com.telsario.reader.R.string.app_cach_name) + "wechat.jpg";
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_qr_code);
        if (ImageLoader.saveBitmap(bitmap, picName, savePath)) {
            // The success hint joins the hint text, savePath and picName with no separator added
            // between them.
            ToastUtils.show(this, getResources().getString(R.string.pic_save_path_hint) + savePath + picName);
        } else {
            ToastUtils.show(this, getResources().getString(R.string.pic_save_failed));
        }
    }

}
