/*
 * Tests WebViewAtivity through Robolectric's WebView shadow: the title and URL chosen by each
 * "from" value, the request headers, and going back inside the page. It also tests the JsInterFace
 * bridge calls getUserAgent, login and pay. A pay call goes down the Alipay path, the WeChat path
 * or the unsupported path, picked by handlerClassName. The result then comes from the server's
 * answer for the order id, or from the pay SDK's answer. Most pay outcomes end by starting the
 * orders page, checked by assertOrdersOpened, and toasts and dialogs are read through the
 * Robolectric shadows. installWeChat must come before a WeChat pay so the SDK finds the app.
 * answerFromWeChat then delivers the reply to WXPayEntryActivity.
 */
package com.solmetec.maizuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.net.RetrofitClient;
import com.solmetec.maizuo.ui.LoginActivity;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.util.JsInterFace;
import com.solmetec.maizuo.util.Utils;
import com.solmetec.maizuo.view.CommonHeader;
import com.solmetec.maizuo.view.PayLoadingDialog;
import com.solmetec.maizuo.view.WebViewJS;
import com.solmetec.maizuo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Web and pay jobs: the H5 pages (WebViewAtivity + WebViewJS), the JS bridge (JsInterFace) and the
 * payments it starts (PayZhifubao, PayWeixin with wxapi.WXPayEntryActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndPayJobsTest extends AppTest {

    /**
     * Every expected page URL begins with this prefix, which the page puts in front of its paths.
     */
    private static final String SITE = "http://www.ticketsite.example/m/#/";
    /** Read when this sandbox loads the class, before its AppTest sets the setting. */
    private static final String BASE_URL_BEFORE = System.getProperty(RetrofitClient.BASE_URL_SETTING);
    /**
     * The server treats these two order ids differently. UNPAID leads on to the pay SDK, while
     * PAID makes the server answer 201 with no SDK call.
     */
    private static final String UNPAID = "20261217000001", PAID = "20261217000002";

    // ------------------------------------------------------------------ jobs

    @Test
    public void showPageLoadsWithHeadersAndBackGoesBackInThePage() {
        WebViewAtivity page = open(0, "id", "1024");
        WebView web = page.findViewById(R.id.wv_web);
        assertEquals("项目详情", title(page));
        // From 0 loads the project detail page for the "id" extra, with vid=1 added.
        assertEquals(SITE + "projectDetail/1024.html?vid=1", shadowOf(web).getLastLoadedUrl());
        // The page sends the same header map that ConstantsHttpHeader builds for the app's own
        // requests.
        assertEquals(ConstantsHttpHeader.getHeadMap(), shadowOf(web).getLastAdditionalHttpHeaders());

        shadowOf(web).pushEntryToHistory(SITE + "projectDetail/1024.html?vid=1");
        // With two history entries, the first back press goes back inside the WebView and the
        // second one finishes the activity.
        shadowOf(web).pushEntryToHistory(SITE + "seat/1024");   // the user follows a link
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeGetUserAgentAnswersTheSignedInHeaders() {
        String userId = signIn("13766060001");
        WebViewAtivity page = open(1);
        // htmlCallApp answers with a JSON string, which Gson reads here into a String-to-String
        // map.
        Map<String, String> agent = new Gson().fromJson(bridge(page).htmlCallApp("getUserAgent", "{}"),
                new TypeToken<Map<String, String>>() { }.getType());
        assertEquals(userId, agent.get("userId"));
        // The appToken in the answer is the decoded app_token, 32 characters long, and the whole
        // answer equals the header map.
        assertEquals(Utils.decode(ConstantsHttpHeader.app_token), agent.get("appToken"));
        assertEquals(32, agent.get("appToken").length());
        assertEquals(ConstantsHttpHeader.getHeadMap(), agent);
    }

    @Test
    public void bridgeLoginSignsInAndReloadsThePageWithTheNewHeaders() {
        // The account is only registered, not signed in, so the page opens without a user.
        register("13766060002");
        WebViewAtivity page = open(1);
        WebView web = page.findViewById(R.id.wv_web);
        String back = SITE + "confirmOrder/1024?vid=1";
        bridge(page).htmlCallApp("login", "{\"data\":{\"url\":\"" + back + "\"}}");
        IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The bridge starts LoginActivity for a result with its QC_LOGIN request code.
        assertEquals(bridge(page).QC_LOGIN, asked.requestCode);

        // The login screen is built from the bridge's own intent, so it finishes with a result
        // that can be handed back.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.il_photo).findViewById(R.id.et_code)).setText("13766060002");
        ((EditText) login.findViewById(R.id.il_password).findViewById(R.id.et_code)).setText("pass1234");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        shadowOf(page).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        // After a successful sign-in the page loads the URL passed in data.url, and its headers
        // now carry a 32-character token.
        assertEquals(back, shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(ConstantsHttpHeader.getHeadMap(), headers);
        assertEquals(32, headers.get("appToken").length());
    }

    @Test
    public void bridgeAlipayUnpaidShowsFailureAndOpensTheOrders() {
        WebViewAtivity page = open(0, "id", "1024");
        pay(page, "aliPayAppHandler", UNPAID);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A PayLoadingDialog is showing while the payment is pending, and it is closed once the
        // failure toast appears.
        assertTrue(loading instanceof PayLoadingDialog && loading.isShowing());
        waitForToast(page.getString(R.string.pay_fail));
        assertOrdersOpened(page, UNPAID);
        assertFalse(loading.isShowing());
    }

    @Test
    public void bridgeWeChatSendsThePayRequestAndTheAnswerReachesThePage() {
        installWeChat();
        WebViewAtivity page = open(0, "id", "1024");
        pay(page, "wxPayAppHandler", UNPAID);
        Intent toWeChat = waitForWeChat();
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        // The PayReq is read back from the intent's extras with the SDK's fromBundle. prepayId
        // starts with wx and ends with the order id, and sign has 32 characters.
        assertEquals("YOUR_WEIXIN_APP_ID", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertTrue(req.prepayId, req.prepayId.startsWith("wx") && req.prepayId.endsWith(UNPAID));
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());

        // errCode 0 gives the success toast, finishes the pay entry and opens the orders page for
        // the same order.
        WXPayEntryActivity entry = answerFromWeChat(0);
        assertTrue(entry.isFinishing());
        assertEquals(page.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertOrdersOpened(page, UNPAID);
    }

    @Test
    public void bridgeOtherHandlerIsNotSupported() {
        WebViewAtivity page = open(0, "id", "1024");
        // Any handler other than the Alipay and WeChat ones only shows a toast: no dialog is shown
        // and no screen is started.
        pay(page, "balancePayAppHandler", UNPAID);
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ branches

    @Test
    public void eachFromValueSetsItsTitleAndUrl() {
        // Each row holds the from value, the expected title and the expected URL.
        String[][] cases = {
                {"1", "我的订单", SITE + "user/userOrder?vid=1"},
                {"2", "换票二维码", SITE + "qrcodeList?vid=1"},
                {"3", "优惠中心", SITE + "user/userDiscount?vid=1"},
                {"4", "地址管理", SITE + "user/address?vid=1"},
                {"5", "账户记录", SITE + "user/record?vid=1"}};
        for (String[] c : cases) {
            WebViewAtivity page = open(Integer.parseInt(c[0]));
            assertEquals(c[1], title(page));
            assertEquals(c[2], loaded(page));
        }
        // From 6 puts the page prefix in front of a relative "url" extra, but loads a full URL as
        // given.
        WebViewAtivity banner = open(6, "url", "projectDetail/1001.html?vid=1");
        assertEquals("项目详情", title(banner));
        assertEquals(SITE + "projectDetail/1001.html?vid=1", loaded(banner));
        assertEquals(SITE + "activity/newyear?vid=1", loaded(open(6, "url", SITE + "activity/newyear?vid=1")));
        WebViewAtivity news = open(7, "url", SITE + "newsDetail/3?vid=1");
        assertEquals("资讯详情", title(news));
        assertEquals(SITE + "newsDetail/3?vid=1", loaded(news));
    }

    @Test
    public void cancelledSignInLeavesThePage() {
        WebViewAtivity page = open(2);
        WebView web = page.findViewById(R.id.wv_web);
        // The login call carries a different URL than the page's own.
        bridge(page).htmlCallApp("login", "{\"data\":{\"url\":\"" + SITE + "user/userOrder?vid=1\"}}");
        IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // After a cancelled sign-in the page reloads its own URL for from 2, and the appToken
        // header is empty.
        assertEquals(SITE + "qrcodeList?vid=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("", shadowOf(web).getLastAdditionalHttpHeaders().get("appToken"));
    }

    @Test
    public void alipayAlreadyPaidSucceedsAndServerFailureFails() {
        WebViewAtivity page = open(0, "id", "1024");
        pay(page, "aliPayAppHandler", PAID);                       // server answers 201
        waitForToast(page.getString(R.string.pay_success));
        assertOrdersOpened(page, PAID);

        // An unknown order makes the server answer 404. The failure toast appears, the loading
        // dialog closes, and the orders page still opens for that id.
        pay(page, "aliPayAppHandler", "20269999999999");           // server answers 404
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForToast(page.getString(R.string.pay_fail));
        assertOrdersOpened(page, "20269999999999");
        assertFalse(loading.isShowing());
    }

    /**
     * Alipay itself answering 9000 (paid): a shadow among the tests stands in for it here. The
     * shadow needs its own sandbox, whose AppTest starts a second server and points the JVM-wide
     * base-URL setting at it; the setting is put back afterwards for the other sandbox's tests.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void alipayStatus9000IsASuccess() {
        // The finally block puts back the JVM-wide base-URL property as it was before this sandbox
        // loaded, or clears it if it was unset.
        try {
            WebViewAtivity page = open(0, "id", "1023");
            pay(page, "aliPayAppHandler", UNPAID);
            waitForToast(page.getString(R.string.pay_success));
            assertOrdersOpened(page, UNPAID);
            // The order string starts with the order id and the appPayMoney sent by pay, and it
            // contains a sign parameter.
            assertTrue(PaidPayTask.order, PaidPayTask.order.startsWith("out_trade_no=" + UNPAID + "&total_amount=760.00&"));
            assertTrue(PaidPayTask.order, PaidPayTask.order.contains("&sign="));
        } finally {
            if (BASE_URL_BEFORE == null) {
                System.clearProperty(RetrofitClient.BASE_URL_SETTING);
            } else {
                System.setProperty(RetrofitClient.BASE_URL_SETTING, BASE_URL_BEFORE);
            }
        }
    }

    @Test
    public void weChatMissingAsksNothing() {
        WebViewAtivity page = open(0, "id", "1024");
        pay(page, "wxPayAppHandler", UNPAID);
        // With WeChat not installed, the page only shows a toast: no dialog is shown and no screen
        // is started.
        assertEquals("请先安装微信再使用微信支付。", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void weChatServerCodes() {
        installWeChat();
        WebViewAtivity page = open(0, "id", "1024");
        pay(page, "wxPayAppHandler", PAID);                        // 201: paid without WeChat
        waitForToast(page.getString(R.string.pay_success));
        assertOrdersOpened(page, PAID);
        // A 201 answer pays the order without starting any activity through the application, so
        // nothing is sent to WeChat.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // On a 404 the toast shows the server's own message, and no orders page is started.
        pay(page, "wxPayAppHandler", "20269999999999");            // 404: the server's message
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForToast("订单不存在");
        assertFalse(loading.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void weChatCancelAndFailureAnswers() {
        installWeChat();
        WebViewAtivity page = open(0, "id", "1024");
        pay(page, "wxPayAppHandler", UNPAID);
        waitForWeChat();
        // errCode -2 shows the cancel toast and opens no orders. errCode -1 shows the failure
        // toast and opens the orders page.
        answerFromWeChat(-2);
        assertEquals(page.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        answerFromWeChat(-1);
        assertEquals(page.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertOrdersOpened(page, UNPAID);
    }

    // ------------------------------------------------------------------ helpers

    @Implements(value = PayTask.class, isInAndroidSdk = false)
    public static class PaidPayTask {
        /**
         * Static, because the shadow instance belongs to one PayTask and the test reads the value
         * afterwards through the class.
         */
        static String order;

        /**
         * While this shadow is active in the sandbox, PayTask.payV2 runs this method. It records
         * the order and always answers resultStatus 9000.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            order = orderInfo;
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /** Opened the way its callers open it: a Bundle with from and the caller's extra. */
    private static WebViewAtivity open(int from, String... extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        // The extra is used only when exactly a key and a value are given. With no strings, or any
        // other count, the bundle carries from alone.
        if (extra.length == 2) {
            bundle.putString(extra[0], extra[1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAtivity.class).putExtras(bundle);
        return Robolectric.buildActivity(WebViewAtivity.class, intent).setup().get();
    }

    private static String title(WebViewAtivity page) {
        // The title is read from the CommonHeader's title view.
        return ((CommonHeader) page.findViewById(R.id.ch_header)).getTv_title().getText().toString();
    }

    private static String loaded(WebViewAtivity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl();
    }

    /** The object the page reaches as window.JsInterFace. */
    private static JsInterFace bridge(WebViewAtivity page) {
        WebView web = page.findViewById(R.id.wv_web);
        // The page registers its JsInterFace under WebViewJS.JS_NAME, and the WebView shadow
        // returns that object.
        return (JsInterFace) shadowOf(web).getJavascriptInterface(WebViewJS.JS_NAME);
    }

    private static void pay(WebViewAtivity page, String handler, String orderId) {
        // Sends a pay call with type 1, balanceState 0 and amount 760.00. Only the handler name
        // and the order id vary between calls.
        bridge(page).htmlCallApp("pay", "{\"type\":\"1\",\"handlerClassName\":\"" + handler
                + "\",\"balanceState\":0,\"appPayMoney\":\"760.00\",\"orderId\":\"" + orderId + "\"}");
    }

    private static void assertOrdersOpened(WebViewAtivity page, String orderId) {
        // The started screen must be WebViewAtivity with from 1 and the paid order's id, which is
        // how the orders page is opened.
        Intent orders = waitForStarted(page);
        assertEquals(WebViewAtivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("from", -1));
        assertEquals(orderId, orders.getStringExtra("orderId"));
    }

    /** A new account through the server's own register call; returns its user id. */
    private static String register(String phone) {
        // Registers by calling the app's Retrofit API directly, with no screens: it asks for a
        // code, then registers with the code the server recorded.
        var api = RetrofitClient.getInstance().create();
        Map<String, String> code = new HashMap<>();
        code.put("telphone", phone);
        code.put("codeType", "1");
        api.getSendAuthCode(code).toBlocking().first();
        Map<String, String> user = new HashMap<>();
        user.put("username", phone);
        user.put("password", "pass1234");
        user.put("authCode", server.lastCode(phone));
        LoginBean answer = api.getRegiste(user).toBlocking().first();
        // The server's message becomes the assertion message when the code is not 200.
        assertEquals(answer.getMsg(), 200, answer.getCode());
        return answer.getData().getUserId();
    }

    /** Registers, then signs in on the sign-in screen. */
    private static String signIn(String phone) {
        String userId = register(phone);
        // The login screen is built without a result request, and signing in succeeds once the
        // screen finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.il_photo).findViewById(R.id.et_code)).setText(phone);
        ((EditText) login.findViewById(R.id.il_password).findViewById(R.id.et_code)).setText("pass1234");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        return userId;
    }

    /** WeChat on the device: its package, signed with WeChat's certificate, naming its pay entry. */
    private static void installWeChat() {
        try {
            // Reads the certificate the SDK checks WeChat's signature against, so the installed
            // package passes that check.
            var field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.signatures = new Signature[] {new Signature((String) field.get(null))};
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.packageName = "com.tencent.mm";
            weChat.applicationInfo.metaData = new Bundle();
            // The meta-data names WeChat's pay entry class, which the SDK reads from the installed
            // package.
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                    "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Intent the WeChat SDK started towards the WeChat app. */
    private static Intent waitForWeChat() {
        // The SDK starts its WeChat intent through the application context, so it is taken from
        // the application's shadow and not the page's.
        var app = shadowOf((Application) RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent;
    }

    /** WeChat's answer as WeChat sends it (the SDK's own sender), delivered to the pay entry. */
    private static WXPayEntryActivity answerFromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // MMessageActV2.send builds the same intent WeChat would send, addressed to this app's
        // WXPayEntryActivity. It must return true before the intent is taken from the
        // application's queue.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The token extra is added to the answer before the pay entry receives it.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Each call builds a new pay entry activity from the answer, so one test can deliver
        // several answers.
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }
}
