/*
 * Robolectric tests that drive the account screens end to end, clicking views, reading toasts and
 * following the Intents each screen starts, with codes read back from the test server through
 * server.lastCode. The helpers build on each other: sendCode and fill drive
 * ForgetAndRegistActivity, register combines them to create and sign in a fresh account, and
 * signIn and mineTab open the sign-in and Mine screens. Every test that needs an account registers
 * its own phone from newPhone, and tests call PreferencesUtils.deleteAll when they need a
 * signed-out start.
 */
package com.solmetec.maizuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.ui.ForgetAndRegistActivity;
import com.solmetec.maizuo.ui.LoginActivity;
import com.solmetec.maizuo.ui.MainActivity;
import com.solmetec.maizuo.ui.MineManagerActivity;
import com.solmetec.maizuo.ui.QuickLoginActivity;
import com.solmetec.maizuo.ui.RevisePasswordActivity;
import com.solmetec.maizuo.ui.ServiceActivity;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.util.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: the Mine tab, password and SMS sign-in, register, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    private static final AtomicInteger SEQ = new AtomicInteger();

    // ------------------------------------------------------------------ helpers shared with ProfileJobsTest

    /** A phone number no other test uses (the server keeps its accounts for the whole JVM). */
    static String newPhone() {
        // The first call gives 16605000001; numbers stay 11 digits while the counter is below
        // 1,000,000.
        return String.format("16605%06d", SEQ.incrementAndGet());
    }

    /** The name the server gives a new account. */
    static String masked(String phone) {
        // Keeps the first three and last four digits: 16605000001 becomes 166****0001.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // listeners are set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen another screen asked for, with the Intent it built. */
    static <A extends Activity> A startNext(Activity from, Class<A> type) {
        Intent next = waitForStarted(from);
        // The next screen is started with the Intent that was built, so its extras carry over.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Clicks a view (forgetting earlier toasts, so a toast read afterwards comes from this click). */
    static void click(Activity activity, int id) {
        ShadowToast.reset();
        // performClick returns false when no click listener is set, so a view that ignores clicks
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
    }

    static String stored(String key) {
        // A missing key reads as the empty string, which the isEmpty checks below rely on.
        return PreferencesUtils.getString(app(), key, "");
    }

    static Intent forget(boolean forget) {
        // false opens the register screen, true the reset-password screen, which hides the terms
        // tick and shows its own title.
        return new Intent(app(), ForgetAndRegistActivity.class).putExtra("forget", forget);
    }

    /** Sends the register/reset code and returns it as the server made it. */
    static String sendCode(ForgetAndRegistActivity screen, String phone) {
        type(screen.getWindow().getDecorView(), R.id.et_photo, phone);
        click(screen, R.id.tv_send_code);
        waitForToast("验证码已发送");
        return server.lastCode(phone);
    }

    static void fill(ForgetAndRegistActivity screen, String code, String password, String again) {
        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_code, code);
        type(root, R.id.et_password, password);
        type(root, R.id.et_password_again, again);
        click(screen, R.id.tv_submit);
    }

    /** Registers a new account through the register screen; the user ends up signed in. */
    static String register(String password) {
        String phone = newPhone();
        ForgetAndRegistActivity screen = start(ForgetAndRegistActivity.class, forget(false));
        // Submitting is refused until the terms are ticked, so the tick comes before fill.
        click(screen, R.id.ll_regist_check);
        waitForStarted(screen);   // the terms screen the tick opens
        fill(screen, sendCode(screen, phone), password, password);
        waitFor(screen::isFinishing);
        return phone;
    }

    /** Password sign-in through LoginActivity; returns the screen once the reply is handled. */
    static LoginActivity signIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // Both inputs are included layouts whose text field shares the id et_code, so each lookup
        // starts from its include root.
        type(login.findViewById(R.id.il_photo), R.id.et_code, phone);
        type(login.findViewById(R.id.il_password), R.id.et_code, password);
        click(login, R.id.tv_login);
        // Success and failure both end in a toast, so the wait covers either; callers check
        // isFinishing for the outcome.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** Main activity on the Mine tab. */
    static MainActivity mineTab() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_mine).performClick();
        // The user-name view exists only once the Mine tab has been built.
        waitFor(() -> main.findViewById(R.id.tv_user_name) != null);
        return main;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void mineTabSignedOutSendsEntriesToSignInAndSignedInOpensPages() {
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_manager).getVisibility());
        // The order of this array matches the "from" values 1 to 5 that the signed-in entries put
        // into WebViewAtivity's Intent.
        int[] entries = {R.id.tv_order, R.id.tv_zxing, R.id.tv_coupon, R.id.tv_address, R.id.tv_record};
        for (int id : entries) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        }
        click(main, R.id.tv_regist);
        Intent regist = waitForStarted(main);
        assertEquals(ForgetAndRegistActivity.class.getName(), regist.getComponent().getClassName());
        assertFalse(regist.getBooleanExtra("forget", true));

        String phone = register("secret1");
        MainActivity signedIn = mineTab();
        TextView name = signedIn.findViewById(R.id.tv_user_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        waitFor(() -> masked(phone).contentEquals(name.getText()));
        for (int i = 0; i < entries.length; i++) {
            click(signedIn, entries[i]);
            Intent page = waitForStarted(signedIn);
            assertEquals(WebViewAtivity.class.getName(), page.getComponent().getClassName());
            // Entry i opens the web page with from = i + 1.
            assertEquals(i + 1, page.getIntExtra("from", 0));
        }
        click(signedIn, R.id.tv_manager);
        Intent manager = waitForStarted(signedIn);
        assertEquals(MineManagerActivity.class.getName(), manager.getComponent().getClassName());
        // The manager screen receives the signed-in user as a Serializable extra.
        assertNotNull(manager.getSerializableExtra("user"));
    }

    @Test
    public void passwordSignInChecksInputStoresTheLoginAndShowsServerMessages() {
        String phone = register("right1");
        // Clears the login that register stored, so this screen starts signed out.
        PreferencesUtils.deleteAll(app());
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        View user = login.findViewById(R.id.il_photo), password = login.findViewById(R.id.il_password);
        String[][] refused = {{"", "right1", "手机号不能为空"}, {"1660512", "right1", "手机号格式不正确"},
                {phone, "", "密码不能为空"}};
        // These are rejected before any request, so the toast is read at once without waiting.
        for (String[] r : refused) {
            type(user, R.id.et_code, r[0]);
            type(password, R.id.et_code, r[1]);
            click(login, R.id.tv_login);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        type(password, R.id.et_code, "wrong1");
        click(login, R.id.tv_login);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        // A refused sign-in stores no token.
        assertEquals("", stored("token"));

        type(password, R.id.et_code, "right1");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, stored("username"));
        assertFalse(stored("token").isEmpty());
        assertFalse(stored("userid").isEmpty());
    }

    @Test
    public void smsSignInNeedsACodeCountsDownAndClosesTheSignInScreenToo() {
        String phone = register("secret1");
        PreferencesUtils.deleteAll(app());
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.tv_quick_login);
        Intent quickIntent = waitForStarted(login);
        QuickLoginActivity quick = start(QuickLoginActivity.class, quickIntent);
        type(quick.getWindow().getDecorView(), R.id.et_context, phone);
        click(quick, R.id.tv_login);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        click(quick, R.id.tv_down_time);
        waitForToast("验证码已发送");
        TextView downTime = quick.findViewById(R.id.tv_down_time);
        waitFor(() -> downTime.getText().toString().endsWith("秒后重新获取"));

        String code = server.lastCode(phone);
        // Picks a code that cannot match the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(quick.getWindow().getDecorView(), R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(quick, R.id.tv_login);
        waitForToast("验证码错误");
        assertFalse(quick.isFinishing());

        type(quick.getWindow().getDecorView(), R.id.et_code, code);
        click(quick, R.id.tv_login);
        waitFor(quick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        assertEquals(phone, stored("username"));
        assertFalse(stored("token").isEmpty());
        // Feeding the quick screen's result back closes the sign-in screen with RESULT_OK as well.
        shadowOf(login).receiveResult(quickIntent, shadowOf(quick).getResultCode(), shadowOf(quick).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registerFromSignInChecksPasswordsSignsInAndShowsTerms() {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.tv_right);
        Intent registIntent = waitForStarted(login);
        ForgetAndRegistActivity regist = start(ForgetAndRegistActivity.class, registIntent);
        assertEquals("注册", text(regist.findViewById(R.id.ch_header), R.id.tv_title));

        String phone = newPhone();
        String code = sendCode(regist, phone);
        // Checks apply in order: length under 6, then mismatch, then the terms tick.
        fill(regist, code, "12345", "12345");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        fill(regist, code, "123456", "123457");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(regist, code, "123456", "123456");
        assertEquals("请先阅读并同意《服务条款》", ShadowToast.getTextOfLatestToast());

        click(regist, R.id.ll_regist_check);
        assertTrue(((CheckBox) regist.findViewById(R.id.cb_check)).isChecked());
        assertFalse(startNext(regist, ServiceActivity.class).isFinishing());
        fill(regist, code, "123456", "123456");
        waitFor(regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertEquals(phone, stored("username"));
        shadowOf(login).receiveResult(registIntent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        PreferencesUtils.deleteAll(app());
        // Signing in afresh proves the registered password works.
        assertTrue(signIn(phone, "123456").isFinishing());
    }

    @Test
    public void resetPasswordWithACodeReplacesTheOldOne() {
        String phone = register("before1");
        PreferencesUtils.deleteAll(app());
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.tv_forget);
        ForgetAndRegistActivity reset = startNext(login, ForgetAndRegistActivity.class);
        assertEquals("找回密码", text(reset.findViewById(R.id.ch_header), R.id.tv_title));
        assertEquals(View.GONE, reset.findViewById(R.id.ll_regist_check).getVisibility());
        fill(reset, sendCode(reset, phone), "after22", "after22");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码重置成功,请使用新密码登录", text(dialog.getWindow().getDecorView(), R.id.tv_info));
        assertFalse(reset.isFinishing());
        // The reset screen closes only through the dialog's confirm button.
        assertTrue(dialog.findViewById(R.id.tv_dialog_submit).performClick());
        assertTrue(reset.isFinishing());

        assertFalse(signIn(phone, "before1").isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(signIn(phone, "after22").isFinishing());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void signInPhoneRuleAndPasswordMeterLevels() {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        View user = login.findViewById(R.id.il_photo);
        // Rejected: a 12 prefix, 10 digits, 12 digits, a letter.
        for (String bad : new String[] {"12800138000", "1380013800", "138001380001", "1380013800a"}) {
            type(user, R.id.et_code, bad);
            click(login, R.id.tv_login);
            assertEquals(bad, "手机号格式不正确", ShadowToast.getTextOfLatestToast());
        }
        for (String good : new String[] {"13800138000", "19912345678"}) {
            type(user, R.id.et_code, good);
            click(login, R.id.tv_login);
            // An accepted phone moves on to the password check, whose message proves the phone
            // passed.
            assertEquals(good, "密码不能为空", ShadowToast.getTextOfLatestToast());
        }

        RevisePasswordActivity revise = start(RevisePasswordActivity.class, new Intent(app(), RevisePasswordActivity.class));
        View root = revise.getWindow().getDecorView();
        // One kind of character rates weak, a space with digits medium, letters, digits and
        // symbols together strong.
        String[][] levels = {{"123456", "弱"}, {"abcDEF", "弱"}, {"!@#$%^", "弱"}, {"123 456", "中"}, {"ab12!?", "强"}};
        for (String[] l : levels) {
            type(root, R.id.et_pass, l[0]);
            assertEquals(l[0], l[1], text(root, R.id.tv_level));
        }
    }

    @Test
    public void codeScreensCheckThePhoneAndTheCodeBeforeSending() {
        ForgetAndRegistActivity regist = start(ForgetAndRegistActivity.class, forget(false));
        View root = regist.getWindow().getDecorView();
        for (String phone : new String[] {"", "2660500000"}) {
            type(root, R.id.et_photo, phone);
            click(regist, R.id.tv_send_code);
            assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
            // The send button stays enabled, so no countdown began.
            assertTrue(regist.findViewById(R.id.tv_send_code).isEnabled());
        }
        type(root, R.id.et_photo, newPhone());
        fill(regist, "", "123456", "123456");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        QuickLoginActivity quick = start(QuickLoginActivity.class, new Intent(app(), QuickLoginActivity.class));
        type(quick.getWindow().getDecorView(), R.id.et_context, "1380013800");
        click(quick, R.id.tv_down_time);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(quick.findViewById(R.id.tv_down_time).isEnabled());
    }

    @Test
    public void storedTokenIsEncodedAndRequestsCarryItDecoded() {
        assertEquals("", ConstantsHttpHeader.getHeadMap().get("appToken"));   // signed out

        String phone = register("secret1");
        String token = stored("token");
        // The stored token is encoded; decoded it is 32 lowercase hex characters, and that decoded
        // form is what request headers carry.
        String raw = Utils.decode(token);
        assertTrue(raw, raw.matches("[0-9a-f]{32}"));
        assertFalse(token.equals(raw));
        assertEquals(token, ConstantsHttpHeader.app_token);
        Map<String, String> headers = ConstantsHttpHeader.getHeadMap();
        assertEquals(raw, headers.get("appToken"));
        assertEquals(Utils.decode(stored("userid")), headers.get("userId"));
        assertEquals("application/json;charset=UTF-8", headers.get("Content-Type"));
        // Upload headers carry the token but leave Content-Type out.
        assertFalse(ConstantsHttpHeader.getUpLoadHeadMap().containsKey("Content-Type"));
        assertEquals(raw, ConstantsHttpHeader.getUpLoadHeadMap().get("appToken"));

        // a restarted app has empty headers until the Mine tab copies the stored login into them
        signedOut();
        MainActivity main = mineTab();
        assertEquals(token, ConstantsHttpHeader.app_token);
        waitFor(() -> masked(phone).equals(text(main.getWindow().getDecorView(), R.id.tv_user_name)));
    }

    @Test
    public void expiredTokenKeepsTheStoredNameUntilSignedInAgain() {
        String phone = register("secret1");
        // An encoded "expired" token and a made-up name stand in for a stale login.
        PreferencesUtils.writeString(app(), "token", Utils.encode("expired"));
        PreferencesUtils.writeString(app(), "username", "旧名字");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> main.findViewById(R.id.tv_user_name) != null);
        assertEquals("旧名字", text(main.getWindow().getDecorView(), R.id.tv_user_name));

        assertTrue(signIn(phone, "secret1").isFinishing());   // the 201 reply has come by now
        assertEquals("旧名字", text(main.getWindow().getDecorView(), R.id.tv_user_name));
        click(main, R.id.tv_manager);
        // With the stale login the manager screen gets no user object.
        assertNull(waitForStarted(main).getSerializableExtra("user"));
        // Pausing and resuming makes the open Mine screen reload and show the new account's masked
        // name.
        controller.pause().resume();
        waitFor(() -> masked(phone).equals(text(main.getWindow().getDecorView(), R.id.tv_user_name)));
    }
}
