/*
 * WebView whose initWebView turns on JavaScript, exposes a JsInterFace to the page under JS_NAME
 * and loads the URL with the given request headers, which are also handed to the interface. The
 * host screen forwards onActivityResult here, and it reaches the interface only once initWebView
 * has created it.
 */
package com.solmetec.maizuo.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmetec.maizuo.util.JsInterFace;

import java.util.Map;

/**
 * 带JS交互的WebView，页面通过 JsInterFace.htmlCallApp(eventName, params) 调用app
 */
public class WebViewJS extends WebView {

    /**
     * 页面里调用app时用的对象名
     */
    public static final String JS_NAME = "JsInterFace";

    private JsInterFace jsInterFace;

    public WebViewJS(Context context) {
        super(context);
    }

    public WebViewJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewJS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开启JS、注册JS接口，带请求头加载页面；页面内的链接仍在本控件中打开
     */
    public void initWebView(String url, Map<String, String> headers) {
        getSettings().setJavaScriptEnabled(true);
        jsInterFace = new JsInterFace(getActivity(), this, headers);
        addJavascriptInterface(jsInterFace, JS_NAME);
        setWebViewClient(new WebViewClient());
        loadUrl(url, headers);
    }

    /**
     * 登录等页面返回的结果交给JS接口处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (jsInterFace != null) {
            jsInterFace.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * JsInterFace 用 Activity 打开登录页，所以取出包着的 Activity
     */
    private Context getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity appears; when none is found the view's
        // own context is returned.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context : getContext();
    }
}
