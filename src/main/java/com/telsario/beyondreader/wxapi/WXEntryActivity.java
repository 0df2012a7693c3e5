/*
 * Handles callbacks from the WeChat SDK for login and sharing. onCreate and onNewIntent pass the
 * launching intent to the IWXAPI, which calls back into onResp. An auth response's code is
 * exchanged for an access token through OAuthService, and then requestUserInfo fetches the profile
 * and posts a ThirdLoginEvent on EventBus. Any network failure posts a LoginStateEvent and shows a
 * failure toast. Share responses only show a toast, and the activity finishes after every
 * response.
 */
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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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
  /**
   * Created in onCreate, so onNewIntent relies on onCreate having already run.
   */
  private IWXAPI api;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.api = WXAPIFactory.createWXAPI(this, UrlConstants.wechatAppId, false);
    // handleIntent parses the SDK's result from the intent and calls onReq or onResp on this
    // handler.
    this.api.handleIntent(getIntent(), this);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    setIntent(intent);
    this.api.handleIntent(intent, this);
    // onResp has already called finish for any response it received, so this call covers intents
    // that produce no callback.
    finish();
  }
  
  @Override
  public void onReq(BaseReq req) {}
  
  @Override
  public void onResp(BaseResp resp)
  {
    switch (resp.getType())
    {
    case ConstantsAPI.COMMAND_SENDAUTH: 
      // Only a successful SendAuth response carries a usable code; any other errCode just shows
      // the failure toast.
      if (resp.errCode == BaseResp.ErrCode.ERR_OK)
      {
        String code = ((SendAuth.Resp)resp).code;
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + UrlConstants.wechatAppId + "&secret=" + UrlConstants.wechatAppSecret + "&grant_type=authorization_code&code=" + code;
        // The request runs on the io scheduler and delivers on the main thread, so the toasts and
        // EventBus posts in the observer happen on the UI thread.
        ApiClient.getInstance().create(OAuthService.class).getAccessToken(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ThirdAccessToken>()
        {
          @Override
          public void onSubscribe(Disposable d) {}
          
          @Override
          public void onError(Throwable e)
          {
            // Subscribers learn that the WeChat login ended without a user.
            EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGIN_TYPE_WECHAT));
            ToastUtils.show(WXEntryActivity.this.getApplication(), "登录失败");
          }
          
          @Override
          public void onNext(ThirdAccessToken token)
          {
            handleToken(token);
          }
          
          public void handleToken(ThirdAccessToken token)
          {
            // Chains the second request, which needs the access token and openId from this
            // response.
            WXEntryActivity.this.requestUserInfo(token.accessToken, token.openId, token.unionId);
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
    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: 
      if (resp.errCode != BaseResp.ErrCode.ERR_OK)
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
    // Runs right after the token request is started, so the activity may be finishing before the
    // observers fire; they use only the application context and EventBus.
    finish();
  }
  
  /**
   * accessToken is final because the anonymous observer captures it and forwards it in the
   * ThirdLoginEvent, since UserThird does not carry it.
   */
  public void requestUserInfo(final String accessToken, String openId, String unionId)
  {
    String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    ApiClient.getInstance().create(OAuthService.class).getUserInfo(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserThird>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onError(Throwable e)
      {
        EventBus.getDefault().post(new Events.LoginStateEvent(Events.LOGIN_TYPE_WECHAT));
        ToastUtils.show(WXEntryActivity.this.getApplication(), "登录失败");
      }
      
      @Override
      public void onNext(UserThird user)
      {
        handleUserInfo(user);
      }
      
      public void handleUserInfo(UserThird user)
      {
        // The openid and unionId come from the profile response, paired with the token from the
        // first request.
        EventBus.getDefault().post(new Events.ThirdLoginEvent(user.openid, accessToken, user.unionId, user.nickName, user.headImgurl));
        WXEntryActivity.this.finish();
      }
      
      @Override
      public void onComplete() {}
    });
  }
}
