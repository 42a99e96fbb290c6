/*
 * Runs an Alipay payment. It shows a loading dialog, asks the server for an order string and, on a
 * 200 reply, runs the Alipay SDK on a new thread. The SDK's result map comes back to mHandler as
 * an SDK_PAY_FLAG message and is turned into paySuccess or payFail on the listener. Context,
 * listener and dialog are instance fields, so each pay call overwrites those left by the previous
 * one.
 */
package com.solmetec.maizuo.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.solmetec.maizuo.bean.AliPayBean;
import com.solmetec.maizuo.bean.PayResult;
import com.solmetec.maizuo.common.Constants;
import com.solmetec.maizuo.interfaces.OnPayStateLinistener;
import com.solmetec.maizuo.net.RetrofitClient;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;
import com.solmetec.maizuo.util.RxSchedulers;
import com.solmetec.maizuo.view.PayLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class PayZhifubao extends PayStrategy{
    /**
     * Message code that ties the worker thread's result to its case in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Context context;
    private PayLoadingDialog dialog;
    private OnPayStateLinistener linistener;
    private String orderId;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    // The listener field is read at delivery time, so a later pay call on this
                    // instance redirects the result to its own listener. Any status other than
                    // 9000 reports payFail.
                    if (linistener != null) {
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            linistener.payState(Constants.paySuccess);
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            linistener.payState(Constants.payFail);
                        }
                    }


                    break;
                }
            }
        }
    };
    @Override
    public void pay(final Context context, final String handleClassName, String orderId, final OnPayStateLinistener linistener){
        this.linistener = linistener;
        this.context = context;
        this.orderId = orderId;
        // Any dialog left over from a previous call is dismissed before a new one is shown.
        if(dialog != null ){
            dialog.dismiss();
            dialog = null;
        }
        if(dialog == null){
            dialog = new PayLoadingDialog(context);
        }
        dialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("handlerClassName",handleClassName);
        // A null order id is sent as an empty string, and the service sends these params as query
        // parameters of a POST.
        params.put("orderId",orderId == null? "":orderId);
        RetrofitClient.getInstance().create().getDoPayZhiFuBao(params).compose(RxSchedulers.<AliPayBean>transition_main()).subscribe(new CQSubscriber<AliPayBean>() {
            @Override
            public void onSuccess(AliPayBean payBean) {
                // 200 launches the Alipay SDK with the returned order string, and 201 counts as
                // already paid. Any other code reaching here reports payFail.
                if (payBean.getCode() == 200) {
                    // The cast requires context to be an Activity, since PayTask is built from it.
                    orderInfo((Activity) context, payBean.getData());
                } else if (payBean.getCode() == 201) {
                    if (linistener != null) {
                        linistener.payState(Constants.paySuccess);
                    }
                } else {
                    if (linistener != null) {
                        linistener.payState(Constants.payFail);
                    }
                }
            }

            // Reports payFail for any failure seen while online. Offline, CQSubscriber calls no
            // onFail, so no state is reported and the dialog stays.
            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                if (linistener != null) {
                    linistener.payState(Constants.payFail);
                }
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }


            @Override
            public void onCompleted() {
                // Only a stream that ends without error reaches here; on errors, onFail dismisses
                // the dialog instead.
                super.onCompleted();
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
    /**
     * 支付宝支付业务
     */

    private void orderInfo(final Activity context, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 returns only when the Alipay flow ends, which is why it runs on this
                // worker thread; its whole result map is then logged.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result travels by message so that the listener is called on mHandler's
                // thread rather than on this worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Each 200 order reply starts its own thread.
        payThread.start();

    }
}
