package com.telsario.beyondreader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import com.telsario.boxrd.exception.ApiClient;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.remote.api.OAuthService;
import com.telsario.boxrd.model.bean.ThirdAccessToken;
import com.telsario.boxrd.model.bean.UserThird;
import com.telsario.boxrd.utils.constants.UrlConstants;
import com.telsario.boxrd.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity
  extends AppCompatActivity
  implements IWXAPIEventHandler
{
  private IWXAPI api;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.api = WXAPIFactory.createWXAPI(this, UrlConstants.wechatAppId, false);
    this.api.handleIntent(getIntent(), this);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    setIntent(paramIntent);
    this.api.handleIntent(paramIntent, this);
    finish();
  }
  
  @Override
  public void onReq(BaseReq paramBaseReq) {}
  
  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    // 1: auth response, 2: share response
    switch (paramBaseResp.getType())
    {
    case 1: 
      if (paramBaseResp.errCode == 0)
      {
        String code = ((SendAuth.Resp)paramBaseResp).code;
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + UrlConstants.wechatAppId + "&secret=" + UrlConstants.wechatAppSecret + "&grant_type=authorization_code&code=" + code;
        ApiClient.getInstance().create(OAuthService.class).getAccessToken(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer()
        {
          @Override
          public void onSubscribe(Disposable paramAnonymousDisposable) {}
          
          @Override
          public void onError(Throwable paramAnonymousThrowable)
          {
            EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGIN_TYPE_WECHAT));
            ToastUtils.show(WXEntryActivity.this.getApplication(), "登录失败");
          }
          
          @Override
          public void onNext(Object paramAnonymousObject)
          {
            handleToken((ThirdAccessToken)paramAnonymousObject);
          }
          
          public void handleToken(ThirdAccessToken paramAnonymousThirdAccessToken)
          {
            WXEntryActivity.this.requestUserInfo(paramAnonymousThirdAccessToken.accessToken, paramAnonymousThirdAccessToken.openId, paramAnonymousThirdAccessToken.unionId);
          }
          
          @Override
          public void onComplete() {}
        });
      }
      else
      {
        ToastUtils.show(getApplication(), "登录失败");
      }
      break;
    case 2: 
      if (paramBaseResp.errCode != 0)
      {
        ToastUtils.show(this, "分享失败");
      }
      else
      {
        ToastUtils.show(this, "分享成功");
      }
      break;
    default: 
      break;
    }
    finish();
  }
  
  public void requestUserInfo(final String paramString1, String paramString2, String paramString3)
  {
    paramString2 = "https://api.weixin.qq.com/sns/userinfo?access_token=" + paramString1 + "&openid=" + paramString2;
    ApiClient.getInstance().create(OAuthService.class).getUserInfo(paramString2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer()
    {
      @Override
      public void onSubscribe(Disposable paramAnonymousDisposable) {}
      
      @Override
      public void onError(Throwable paramAnonymousThrowable)
      {
        EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGIN_TYPE_WECHAT));
        ToastUtils.show(WXEntryActivity.this.getApplication(), "登录失败");
      }
      
      @Override
      public void onNext(Object paramAnonymousObject)
      {
        handleUserInfo((UserThird)paramAnonymousObject);
      }
      
      public void handleUserInfo(UserThird paramAnonymousUserThird)
      {
        EventBus.getDefault().post(new Events.ThirdLoginEvent(paramAnonymousUserThird.openid, paramString1, paramAnonymousUserThird.unionId, paramAnonymousUserThird.nickName, paramAnonymousUserThird.headImgurl));
        WXEntryActivity.this.finish();
      }
      
      @Override
      public void onComplete() {}
    });
  }
}
