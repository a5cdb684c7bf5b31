/*
 * Receives WeChat SDK callbacks for login and sharing, acts on the result, then closes itself.
 * onCreate builds an IWXAPI with the app id from AppConfig and passes the launching intent to
 * handleIntent, which calls back onReq or onResp on this activity. A successful authorization
 * response forwards its code to JsReactWebViewActivity, and any other successful response shows a
 * share-success toast. Every response, successful or not, ends with finish().
 */
package com.zy.fmc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;
import cn.com.do1.zxjy.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate===========");
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq arg0) {
        android.util.Log.d(TAG,"onReq() called with: arg0 = [" + arg0 + "]");
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        android.util.Log.d(TAG,"onResp() called with: resp = [" + resp + "]");
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                // The auth code is sent under EXTRA_WECHAT_TOKEN, together with a true flag
                // marking this launch as a return from WeChat.
                String token = ((SendAuth.Resp) resp).code;
                Intent intent = new Intent(this, JsReactWebViewActivity.class);
                intent.putExtra("EXTRA_WECHAT_TOKEN", token);
                intent.putExtra("EXTRA_CALL_BACK_FROM_WECHAT", true);
                startActivity(intent);
            } else {
                ToastUtil.showShortMsg(this, "分享成功");
            }
        }
        finish();
    }

}
