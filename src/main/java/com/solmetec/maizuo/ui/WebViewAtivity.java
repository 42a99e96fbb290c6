/*
 * Shows a web page in a WebViewJS under a CommonHeader title bar, choosing the page and title from
 * the "from", "id" and "url" extras of the launching intent. initView binds the two views, and
 * initData then picks the address and loads it with the shared request headers, so initView must
 * run first. The remaining overrides send back presses into the page's own history, forward
 * activity results to the web view and destroy it when the screen ends.
 */
package com.solmetec.maizuo.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.contract.activity.WebContract;
import com.solmetec.maizuo.contract.activity.model.WebModel;
import com.solmetec.maizuo.contract.activity.presenter.WebPresenter;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.view.CommonHeader;
import com.solmetec.maizuo.view.WebViewJS;
import com.tencent.open.utils.Util;

public class WebViewAtivity extends BusinessActivity<WebPresenter, WebModel> implements
        WebContract.View {

    /**
     * Address loaded when there are no extras, when from is 0 with an empty id, or when from is
     * outside 0 to 7.
     */
    private String webUrl = "https://www.baidu.com";

    /**
     * Page selector read from the extras; a missing value falls back to 0, the project detail by
     * id.
     */
    private int from = 0;

    private WebViewJS wv_web;

    private CommonHeader ch_header =null;

    /**
     * Project id from the extras, set only on the from == 0 path.
     */
    String              id;
    private String formUrl = "";

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        wv_web = (WebViewJS) findViewById(R.id.wv_web);
        ch_header = (CommonHeader) findViewById(R.id.ch_header);
    }

    @Override
    protected void initData() {
        // With no extras at all, the title stays as the layout set it and the default address is
        // loaded.
        Bundle bundle = getIntent().getExtras();
        TextView title = ch_header.getTv_title();
        if (bundle != null) {
            from = bundle.getInt("from", 0);
            if (from == 0) {
                title.setText("项目详情");
                // The id is stored by the assignment before the emptiness test; an empty or
                // missing id keeps the default address, otherwise it is spliced into the
                // project-detail path, e.g. id 42 gives ".../projectDetail/42.html?vid=1".
                if (Util.isEmpty(id=bundle.getString("id"))) {

                } else {
                    webUrl = "http://www.ticketsite.example/m/#/projectDetail/" + id + ".html?vid=1";
                }
            } else if (from == 1) {
                title.setText("我的订单");
                webUrl = "http://www.ticketsite.example/m/#/user/userOrder?vid=1";
            } else if (from == 2) {
                title.setText("换票二维码");
                webUrl = "http://www.ticketsite.example/m/#/qrcodeList?vid=1";
            } else if (from == 3) {
                title.setText("优惠中心");
                webUrl = "http://www.ticketsite.example/m/#/user/userDiscount?vid=1";
            } else if (from == 4) {
                title.setText("地址管理");
                webUrl = "http://www.ticketsite.example/m/#/user/address?vid=1";
            } else if (from == 5) {
                title.setText("账户记录");
                webUrl = "http://www.ticketsite.example/m/#/user/record?vid=1";
            } else if (from == 6) {
                title.setText("项目详情");
                webUrl = bundle.getString("url");
                if (webUrl != null) {
                    // A relative path such as "activity/5" gets the site's mobile prefix, while
                    // any value containing "http:" or "https:" is used as given; a missing url
                    // leaves webUrl null, and that null reaches initWebView.
                    if (!webUrl.contains("http:") && !webUrl.contains("https:")) {
                        webUrl = "http://www.ticketsite.example/m/#/" + webUrl;
                    }
                }
            } else if (from == 7) {
                title.setText("资讯详情");
                // Unlike case 6, the url is taken as given, with no prefix added to relative
                // paths.
                webUrl = bundle.getString("url");
            }
        }
        wv_web.initWebView(webUrl, ConstantsHttpHeader.getHeadMap());
    }

    /**
     * Replaces every cookie in the shared CookieManager with the single value saved under "cookie"
     * in preferences, bound to the given url; session and persistent cookies are both cleared
     * first, and sync then pushes the change to storage. Any exception is only printed.
     */
    private void syncCookie(String url) {
        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String cookieValue = PreferencesUtils.getString(mContext, "cookie", "");
            cookieManager.setCookie(url, cookieValue);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // wv_web is null once onDestroy has run, so the forward is skipped then.
        if (wv_web != null) {
            wv_web.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history, and the activity closes only when that history
        // is empty.
        if (wv_web != null && wv_web.canGoBack()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void goBack() {
        String url = wv_web.getUrl();
        if (!Util.isEmpty(url)) {
        }
        wv_web.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying and then dropping the web view means any later callback sees null and skips
        // it.
        if (wv_web != null) {
            wv_web.destroy();
            wv_web = null;
        }
    }

}
