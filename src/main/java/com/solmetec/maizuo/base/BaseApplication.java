/*
 * Application object for the process. The constructor registers app IDs and keys for three sharing
 * platforms. onCreate then publishes the instance statically, records the screen width and obtains
 * the share API. Static getters let code without a Context reach the application.
 */
package com.solmetec.maizuo.base;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class BaseApplication extends Application {
    private static BaseApplication mBaseApplication;
    public static int width;
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";

    /**
     * Runs at construction, before onCreate, so the platform settings exist before the share API
     * is obtained.
     */
    public BaseApplication() {
        //微信
        PlatformConfig.setWeixin(WEIXIN_APP_ID, "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone(QQ_APP_ID, "YOUR_QQ_APP_KEY");
        //新浪
        PlatformConfig.setSinaWeibo(SINA_APP_ID, "YOUR_SINA_APP_SECRET",
                "https://sns.whalecloud.com/sina2/callback");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBaseApplication = this;
        //获取手机屏幕宽度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Pixel width of the default display, read once when the application is created.
        width = wm.getDefaultDisplay().getWidth();
        UMShareAPI.get(this);

    }

    //获取application实例
    public static BaseApplication getInstanceBaseApplication() {
        return mBaseApplication;
    }

    /**
     * Throws NullPointerException if called before onCreate has set mBaseApplication.
     */
    public static Context getContext() {
        return mBaseApplication.getApplicationContext();
    }
}
