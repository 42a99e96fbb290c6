/*
 * Screen the WeChat client opens with a result: the IWXAPI built from the app id passes each
 * incoming Intent to onReq or onResp, and onResp turns a payment's error code into one of three
 * Constants values for the listener, then closes. The listener is static, so it must be set
 * through setOnPayStateLinistener before the payment starts, and it stays set across instances of
 * this screen.
 */
package com.solmetec.maizuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solmetec.maizuo.base.BaseApplication;
import com.solmetec.maizuo.common.Constants;
import com.solmetec.maizuo.interfaces.OnPayStateLinistener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：微信客户端支付后打开此页，结果交给PayWeixin设置的监听
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static OnPayStateLinistener onPayStateLinistener;
    private IWXAPI api;

    public static void setOnPayStateLinistener(OnPayStateLinistener linistener) {
        onPayStateLinistener = linistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BaseApplication.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the new Intent; the api created in onCreate is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are reported: ERR_OK means success, user cancel means cancel,
        // every other code means failure.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && onPayStateLinistener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                onPayStateLinistener.payState(Constants.paySuccess);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                onPayStateLinistener.payState(Constants.payCancel);
            } else {
                onPayStateLinistener.payState(Constants.payFail);
            }
        }
        // Closes after every response, reported or not.
        finish();
    }
}
