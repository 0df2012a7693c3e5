/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to the IWXAPI, which
 * calls onResp. For pay responses it posts a RechargeEvent on success and picks the toast from the
 * activity currently on top: none or a plain toast for OpenMonthlyActivity, an icon toast
 * otherwise.
 */
package com.telsario.beyondreader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telsario.beyondreader.R;
import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.view.popup.CustomToast;
import com.telsario.boxrd.ui.order.OpenMonthlyActivity;
import com.telsario.boxrd.utils.constants.UrlConstants;
import com.telsario.boxrd.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity
  extends Activity
  implements IWXAPIEventHandler
{
  private IWXAPI api;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.api = WXAPIFactory.createWXAPI(this, UrlConstants.wechatAppId);
    this.api.handleIntent(getIntent(), this);
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    setIntent(intent);
    this.api.handleIntent(intent, this);
  }
  
  @Override
  public void onReq(BaseReq req) {}
  
  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    // Finishes before inspecting the response, so toasts use the application instance rather than
    // this activity.
    finish();
    // 5: pay response
    if (paramBaseResp.getType() == 5)
    {
      Activity localActivity = BoxrdApplication.instance.getTopActivity();
      // An errCode of 0 marks a successful payment.
      if (paramBaseResp.errCode == 0)
      {
        EventBus.getDefault().post(new Events.RechargeEvent());
        // RechargeEvent is already posted, so OpenMonthlyActivity gets the result without a toast
        // here.
        if ((localActivity != null) && ((localActivity instanceof OpenMonthlyActivity))) {
          return;
        }
        CustomToast.getInstance().show(BoxrdApplication.instance, "充值成功", R.mipmap.ic_recharge_success);
      }
      else
      {
        // When OpenMonthlyActivity is on top, a failure shows a plain-text toast instead of the
        // icon toast.
        if ((localActivity != null) && ((localActivity instanceof OpenMonthlyActivity)))
        {
          ToastUtils.show(BoxrdApplication.instance, "充值失败");
          return;
        }
        CustomToast.getInstance().show(BoxrdApplication.instance, "充值失败", R.mipmap.ic_rechare_fail);
      }
    }
  }
}
