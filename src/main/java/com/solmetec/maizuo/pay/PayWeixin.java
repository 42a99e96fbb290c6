/*
 * Runs a WeChat Pay payment. It checks that the WeChat client is installed, registers the app with
 * the WeChat API, shows a loading dialog and asks the server to create the order. A 200 reply's
 * prepay data becomes a PayReq sent through msgApi, and a 201 reply reports success at once. The
 * listener is handed to WXPayEntryActivity, and the dialog and msgApi live in fields, so each pay
 * call replaces those left by the previous one on the same instance.
 */
package com.solmetec.maizuo.pay;

import android.app.Activity;
import android.content.Context;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BaseApplication;
import com.solmetec.maizuo.bean.WeixinPayBean;
import com.solmetec.maizuo.common.Constants;
import com.solmetec.maizuo.interfaces.OnPayStateLinistener;
import com.solmetec.maizuo.net.RetrofitClient;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.RxSchedulers;
import com.solmetec.maizuo.util.Utils;
import com.solmetec.maizuo.view.PayLoadingDialog;
import com.solmetec.maizuo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付
 */
public class PayWeixin extends PayStrategy {
    IWXAPI msgApi;
    private PayLoadingDialog dialog = null;
    @Override
    public  void pay(final Context context, String handleClassName, String orderId, final OnPayStateLinistener linistener){
        //设置回调
        WXPayEntryActivity.setOnPayStateLinistener(linistener);
        //判断是否安装微信客户端
        Boolean isLoad = Utils.isWeixinAvilible(context);
        if(!isLoad){
            MToast.showToast("请先安装微信再使用微信支付。");
            return;
        }
        msgApi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), null);
        msgApi.registerApp(BaseApplication.WEIXIN_APP_ID);
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        if(dialog == null){
            dialog = new PayLoadingDialog(context);
        }
        dialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("handlerClassName",handleClassName);
        // A null order id is sent as an empty string.
        params.put("orderId",orderId == null? "":orderId);
        RetrofitClient.getInstance().create().getDoPayWeiXin(params).compose(RxSchedulers.<WeixinPayBean>transition_main()).subscribe(new CQSubscriber<WeixinPayBean>() {
            @Override
            public void onSuccess(WeixinPayBean payBean) {
                // The cast requires context to be an Activity whenever the server answers 200.
                if (payBean.getCode() == 200) {
                    orderInfo((Activity) context, payBean.getData());
                } else if (payBean.getCode() == 201) {
                    if (linistener != null) {
                        linistener.payState(Constants.paySuccess);
                    }
                } else {
                    // CQSubscriber passes only 2xx codes here, so this branch covers 202 to 299,
                    // and it shows a toast without calling the listener.
                    if(!Utils.isEmpty(payBean.getMsg())){
                        MToast.showToast(payBean.getMsg());
                    }else {
                        MToast.showToast(R.string.pay_error);
                    }
                }
            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                // msg holds the server's text for non-2xx codes and is empty for transport errors,
                // which fall back to pay_error; the listener is not notified here.
                if(!Utils.isEmpty(msg)){
                    MToast.showToast(msg);
                }else {
                    MToast.showToast(R.string.pay_error);
                }
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onCompleted() {
                // RxJava calls onCompleted only after a stream ends without error, so onFail
                // handles the dialog on the error path; offline, neither runs and the dialog stays
                // open.
                super.onCompleted();
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

    }
    //微信支付
    private  void orderInfo(Context context,WeixinPayBean.EntryData model){
        PayReq request = new PayReq();
        request.appId = BaseApplication.WEIXIN_APP_ID;
        request.partnerId = model.getPartnerId();
        request.prepayId= model.getPrepayId();
        request.packageValue = model.getPackageValue();
        request.nonceStr= model.getNonceStr();
        request.timeStamp=model.getTimestamp();
        request.sign= model.getSign();
        // msgApi is created in pay, so orderInfo works only after pay has set it up.
        msgApi.sendReq(request);
    }

}
