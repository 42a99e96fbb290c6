/*
 * Eagerly created singleton that writes a session cookie into the WebView cookie store for a given
 * URL, or clears every cookie, and syncs the store after each change.
 */
package com.solmetec.maizuo.util;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.solmetec.maizuo.base.BaseApplication;

public class DamaiCookieManager {
    private static final DamaiCookieManager ourInstance = new DamaiCookieManager();

    public static DamaiCookieManager getInstance() {
        return ourInstance;
    }

    private DamaiCookieManager() {
    }

    public void setDamaiCookie(String loadUlr,String DSCookie){
        // Null or empty session values return early, so existing cookies stay untouched.
        if(DSCookie==null||"".equals(DSCookie)) return;
        Context applicationContext = BaseApplication.getInstanceBaseApplication();
        // The sync manager is created first because the later CookieSyncManager.getInstance() call
        // needs an existing instance.
        CookieSyncManager.createInstance(applicationContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieStr = "MZCONSUMERJSESSIONID="+DSCookie+";Domain=www.ticket.example;Path=/;";
        cookieManager.setCookie(loadUlr,cookieStr);
        // 不输出会话ID
        Log.d("setCookie",loadUlr);
        // Pushes the in-memory cookie change to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    public void removeAllCookie(){
        Context applicationContext = BaseApplication.getInstanceBaseApplication();
        CookieSyncManager.createInstance(applicationContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

}
