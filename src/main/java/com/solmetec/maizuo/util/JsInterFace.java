/*
 * Connects a WebView page to native login and payment: the page calls htmlCallApp with an event
 * name and a JSON parameter string, and the object returns the request headers as JSON, opens the
 * login screen, or starts an Alipay or WeChat payment. Login takes two steps: the requested URL is
 * kept in loginFromUrl, and the hosting Activity must pass its onActivityResult here so the page
 * reloads after login succeeds. Payment results return through payResult, which uses the stored
 * orderId to open the order page.
 */
package com.solmetec.maizuo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.bean.JsLoginBean;
import com.solmetec.maizuo.bean.PayMoneyBean;
import com.solmetec.maizuo.common.Constants;
import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.interfaces.OnPayStateLinistener;
import com.solmetec.maizuo.pay.PayStrategyContext;
import com.solmetec.maizuo.pay.PayWeixin;
import com.solmetec.maizuo.pay.PayZhifubao;
import com.solmetec.maizuo.ui.LoginActivity;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.google.gson.Gson;

import java.util.Map;

public class JsInterFace {
    public Context mContext=null;
    private Map<String, String> header;
    private WebView webView;
    /**
     * Set by the pay branch just before pay() starts, because the asynchronous payResult callback
     * has no other way to know which order to show.
     */
    private String orderId="";
    public String loginFromUrl="";

    public String getLoginFromUrl() {
        return loginFromUrl;
    }

    public JsInterFace(Context context, WebView webView, Map<String, String> header) {
        this.mContext=context;
        this.header=header;
        this.webView=webView;
    }

    /**
     * Only getUserAgent returns a value; login, pay and unknown event names return null. The login
     * branch casts mContext to Activity, so the context given to the constructor must be one.
     */
    @JavascriptInterface
    public String htmlCallApp(String eventName, String params) {
        String resultStr = null;
        String methodName = eventName.trim();
        if(methodName.equals("getUserAgent")){//获取用户代理信息
            resultStr = new Gson().toJson(header);
            Log.i("123","getUserAgent");
        }else if(methodName.equals("login")){//页面登录，app原生先登录然后加在页面
            JsLoginBean model=JsonUtils.toBean(params,JsLoginBean.class);
            loginFromUrl=model.getData().getUrl();
            Bundle bundle = new Bundle();
            bundle.putString("url",model.getData().getUrl());
            Intent intent = new Intent(mContext,LoginActivity.class);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, QC_LOGIN);
        }else if(methodName.equals("pay")){//支付
            PayMoneyBean model=JsonUtils.toBean(params,PayMoneyBean.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pay",model);
            PayStrategyContext mPayStrategyContext = new PayStrategyContext();
            // Only aliPayAppHandler and wxPayAppHandler map to a payment strategy. Any other name
            // shows a not-supported toast and returns before orderId changes or a payment starts.
            if(model.getHandlerClassName().equals("aliPayAppHandler")) {
                mPayStrategyContext.setPayStrategy(new PayZhifubao());
            }else if(model.getHandlerClassName().equals("wxPayAppHandler")){
                mPayStrategyContext.setPayStrategy(new PayWeixin());
            }else{
                MToast.showToast("暂不支持");
                return resultStr;
            }
            orderId=model.getOrderId();
            mPayStrategyContext.pay(mContext,model.getHandlerClassName(),model.getOrderId(),payResult);
        }
        return resultStr;
    }
    /**
     * Success and failure both open WebViewAtivity with the order id and from set to 1; cancel
     * only shows a toast and stays on the current page.
     */
    private OnPayStateLinistener payResult=new OnPayStateLinistener() {
        @Override
        public void payState(int state) {
            Bundle bundle = new Bundle();
            if (state==Constants.paySuccess){
                MToast.showToast(R.string.pay_success);
                bundle.putString("orderId",orderId);
                Intent intentOrder = new Intent(mContext, WebViewAtivity.class);
                bundle.putInt("from", 1);
                intentOrder.putExtras(bundle);
                mContext.startActivity(intentOrder);
            }else if(state==Constants.payCancel){//取消
                MToast.showToast(R.string.pay_cancel);
            }else{
                MToast.showToast(R.string.pay_fail);
                bundle.putString("orderId",orderId);
                Intent intentOrder = new Intent(mContext, WebViewAtivity.class);
                bundle.putInt("from", 1);
                intentOrder.putExtras(bundle);
                mContext.startActivity(intentOrder);
            }
            // For every state, history is cleared after a 300 ms delay so that going back does not
            // return to pages from before the payment.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            },300);
        }
    };
    public final int QC_LOGIN = 10000;
    /**
     * Acts only on the QC_LOGIN request with RESULT_OK and a non-empty loginFromUrl. The headers
     * are rebuilt from ConstantsHttpHeader, so the reload and any later getUserAgent call carry
     * the values from after login.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==QC_LOGIN){
            if (resultCode == Activity.RESULT_OK) {
                if(!Utils.isEmpty(loginFromUrl)){
                    header = ConstantsHttpHeader.getHeadMap();
                    webView.loadUrl(loginFromUrl, header);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    },1000);
                }
            }
        }
    }
}
