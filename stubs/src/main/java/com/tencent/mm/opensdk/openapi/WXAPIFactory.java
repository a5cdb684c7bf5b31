package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat open SDK's factory (sign-in, sharing and payment service, not served
 * here). WeChat is not installed: registerApp and sendReq answer false, and no sign-in, share or
 * payment ever comes back by itself.
 *
 * handleIntent reads a response only from an intent that carries EXTRA_COMMAND_TYPE (the WeChat
 * client would fill it; here only a test puts it). The response has that command type and the
 * error code EXTRA_ERR_CODE, which is ERR_USER_CANCEL when absent: a payment answers unpaid unless
 * the test's own intent says otherwise. For a sign-in the code is EXTRA_AUTH_CODE.
 */
public final class WXAPIFactory {
    public static final String EXTRA_COMMAND_TYPE = "stub.wxapi.command_type";
    public static final String EXTRA_ERR_CODE = "stub.wxapi.err_code";
    public static final String EXTRA_AUTH_CODE = "stub.wxapi.auth_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored in this stub, unlike the WeChat open SDK, which uses it to decide
     * whether to verify the WeChat client's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
