/*
 * Robolectric tests that drive the profile screen the Mine tab opens and the screens it starts:
 * gender choice and sign-out, name editing, head photo from camera or album through the crop
 * screen to upload, login password change and the pay-password flow. shownUser and openProfile
 * reach the profile the way the Mine tab does. shownUser only peeks at the started intent, so the
 * later startNext can still build the screen from it. Screens started for a result do not answer
 * by themselves here. Each test keeps the request intent and hands the finished screen's result to
 * the profile with receiveResult, and the profile then updates its views. Several checks open a
 * fresh Mine tab and read the user again, to confirm that a change reached the server and not only
 * the screen.
 */
package com.solmetec.maizuo;

import static com.solmetec.maizuo.AccountJobsTest.click;
import static com.solmetec.maizuo.AccountJobsTest.mineTab;
import static com.solmetec.maizuo.AccountJobsTest.register;
import static com.solmetec.maizuo.AccountJobsTest.signIn;
import static com.solmetec.maizuo.AccountJobsTest.start;
import static com.solmetec.maizuo.AccountJobsTest.startNext;
import static com.solmetec.maizuo.AccountJobsTest.stored;
import static com.solmetec.maizuo.AccountJobsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.ui.CapturePhotoActivity;
import com.solmetec.maizuo.ui.MainActivity;
import com.solmetec.maizuo.ui.MineManagerActivity;
import com.solmetec.maizuo.ui.ReviseNameActivity;
import com.solmetec.maizuo.ui.RevisePasswordActivity;
import com.solmetec.maizuo.ui.RevisePayPassActivity;
import com.solmetec.maizuo.ui.SetPayPassActivity;
import com.solmetec.maizuo.util.ToolsForPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile jobs: MineManagerActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTest {

    /** The user the Mine tab hands to the profile once getUserDetail has answered. */
    static UserDetailBean.UserDetail shownUser(MainActivity main) {
        // The name view must hold text that differs from the stored username before the click, so
        // the intent read below carries the user from the getUserDetail reply.
        TextView name = main.findViewById(R.id.tv_user_name);
        String storedName = stored("username");
        waitFor(() -> name.length() > 0 && !storedName.contentEquals(name.getText()));
        click(main, R.id.tv_manager);
        // peekNextStartedActivity leaves the intent queued, which lets openProfile build the
        // profile from this same intent afterwards.
        return ((UserDetailBean) shadowOf(main).peekNextStartedActivity().getSerializableExtra("user")).getData();
    }

    /** The profile as the Mine tab opens it. */
    static MineManagerActivity openProfile() {
        MainActivity main = mineTab();
        shownUser(main);
        // Builds the profile from the intent that shownUser peeked at and left queued.
        return startNext(main, MineManagerActivity.class);
    }

    static Dialog latestDialog() {
        // If an older dialog is still showing, this returns at once with that dialog, so callers
        // should close earlier dialogs first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsTheUserChangesGenderAndSignsOut() throws Exception {
        String phone = register("secret1");
        MineManagerActivity profile = openProfile();
        View root = profile.getWindow().getDecorView();
        // A new account has no name of its own yet, so the name row shows the masked phone number
        // that register returned.
        assertEquals(AccountJobsTest.masked(phone), text(root, R.id.tv_name));
        assertEquals("男", text(root, R.id.tv_sex));
        assertEquals("", text(root, R.id.tv_birthday));
        // An empty string as the Glide model means the profile asked Glide for the user's empty
        // icon.
        assertEquals("", glideModel(profile.findViewById(R.id.img_user_head)));   // no photo yet

        click(profile, R.id.ll_sex);
        // The second choice of the gender dialog is the one stored as gender "2", as the next
        // check against a freshly loaded user shows.
        assertTrue(latestDialog().findViewById(R.id.tv_second).performClick());
        waitForToast("性别修改成功!");
        assertEquals("女", text(root, R.id.tv_sex));
        // A new Mine tab loads the user again, so this checks that the server kept the new gender.
        assertEquals("2", shownUser(mineTab()).getGender());
        click(profile, R.id.ll_sex);
        assertTrue(latestDialog().findViewById(R.id.tv_first).performClick());
        // This waits on the label rather than on a toast, because the success toast from the first
        // change would already match.
        waitFor(() -> "男".equals(text(root, R.id.tv_sex)));

        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_exit).getVisibility());
        click(profile, R.id.tv_exit);
        // Signing out finishes the profile and empties the stored token, so a new Mine tab shows
        // the login row instead of the user name.
        assertTrue(profile.isFinishing());
        assertEquals("", stored("token"));
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_name).getVisibility());
    }

    @Test
    public void changeNameRefusesBlankAndLongNamesAndShowsTheSavedOne() {
        register("secret1");
        MineManagerActivity profile = openProfile();
        // The name field in the revise screen starts with this value, and the save button stays
        // hidden while the text equals it.
        String old = text(profile.getWindow().getDecorView(), R.id.tv_name);
        click(profile, R.id.ll_name);
        // The request intent is peeked before startNext, so it can be passed to receiveResult
        // later and match the profile's pending request.
        Intent nameIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ReviseNameActivity revise = startNext(profile, ReviseNameActivity.class);
        View root = revise.getWindow().getDecorView();
        View save = revise.findViewById(R.id.tv_right);
        assertEquals(old, text(root, R.id.et_name));
        assertEquals(View.GONE, save.getVisibility());
        // Text made only of blanks keeps the save button hidden.
        type(root, R.id.et_name, "   ");
        assertEquals(View.GONE, save.getVisibility());
        ShadowToast.reset();
        // performClick still runs the listener on a view that is GONE, so the validation messages
        // can be reached without showing the button.
        save.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // This name is 21 characters long and is refused as too long.
        type(root, R.id.et_name, "一二三四五六七八九十一二三四五六七八九十一");
        save.performClick();
        assertEquals("姓名过长", ShadowToast.getTextOfLatestToast());
        // Typing the original name back hides the save button again.
        type(root, R.id.et_name, old);
        assertEquals(View.GONE, save.getVisibility());

        // The spaces around the name are trimmed: the saved and displayed name is the inner text
        // without them.
        type(root, R.id.et_name, " 新名字 ");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        waitFor(revise::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(revise).getResultCode());
        // The revise screen's result is delivered to the profile by hand, and the profile then
        // updates its name row from it.
        shadowOf(profile).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(revise).getResultIntent());
        assertEquals("新名字", text(profile.getWindow().getDecorView(), R.id.tv_name));
        // The server returns the trimmed name, so the edit was saved remotely.
        assertEquals("新名字", shownUser(mineTab()).getUserName());
    }

    /** What Glide was last asked to show in the view (the request Glide keeps in the view's tag). */
    static Object glideModel(View view) throws Exception {
        // Reads the private "model" field of the Glide request that Glide stores as the view's
        // tag. A view without a tag fails here with a NullPointerException, and a tag object
        // without that field fails with NoSuchFieldException.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    static void writePicture(OutputStream out) throws Exception {
        // try-with-resources closes the stream it is given, so callers pass a fresh stream and
        // must not use it afterwards.
        try (OutputStream o = out) {
            // The image is a 60 by 40 ARGB bitmap saved as PNG at quality 100.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Picks the photo dialog's choice and returns the Intent it started for a result. */
    static Intent photoChoice(MineManagerActivity profile, int choice) {
        click(profile, R.id.img_user_head);
        assertTrue(latestDialog().findViewById(choice).performClick());
        // getNextStartedActivityForResult removes the intent from the queue, so each call returns
        // the request made by this choice and not an earlier one.
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    @Test
    public void changePhotoFromCameraOrAlbumCropsUploadsAndShowsIt() throws Exception {
        register("secret1");
        MineManagerActivity profile = openProfile();
        // Write-storage permission is granted before both photo choices are exercised.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent camera = photoChoice(profile, R.id.tv_first);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.solmetec.maizuo.fileProvider/cache/head_photo.jpg", output.toString());
        // The picture is written to the file the camera intent points at before the result
        // arrives, as a camera would do.
        writePicture(new FileOutputStream(ToolsForPhoto.getCacheFileName(profile)));   // the camera's part
        // A camera that was given EXTRA_OUTPUT returns no data, so the result is delivered with a
        // null intent.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        CapturePhotoActivity shot = startNext(profile, CapturePhotoActivity.class);
        // The camera result opens the capture screen, and it shows the image read from the cache
        // file.
        assertNotNull(((ImageView) shot.findViewById(R.id.iv_img)).getDrawable());

        File picked = new File(profile.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picked));
        Intent album = photoChoice(profile, R.id.tv_second);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answer carries the picked file's URI as its data.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop request intent is kept so the crop screen's result can be handed back to the
        // profile afterwards.
        Intent cropIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
        CapturePhotoActivity crop = startNext(profile, CapturePhotoActivity.class);
        assertEquals(Uri.fromFile(picked), crop.getIntent().getData());
        // Confirming the crop writes the image to the same cache file name the camera used, now as
        // JPEG bytes.
        click(crop, R.id.tv_ok);
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File saved = new File(ToolsForPhoto.getCacheFileName(profile));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals(0xFF, jpeg[0] & 0xFF);   // a JPEG

        // Once the crop result is delivered, the profile shows the saved file and uploads it to
        // the server.
        shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, null);
        View photo = profile.findViewById(R.id.img_user_head);
        waitFor(() -> {
            try {
                // glideModel throws checked exceptions, which the lambda cannot throw, so they are
                // rethrown wrapped in an unchecked exception.
                return saved.equals(glideModel(photo));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        MainActivity main = mineTab();
        String icon = shownUser(main).getUserIcon();
        // After the upload the user icon is a URL under the server's app/user/photo/ path. The
        // Mine tab and a reopened profile both ask Glide for this URL.
        assertTrue(icon, icon.startsWith(server.baseUrl() + "app/user/photo/"));
        assertEquals(icon, glideModel(main.findViewById(R.id.iv_user_photo)));
        MineManagerActivity reopened = startNext(main, MineManagerActivity.class);
        assertEquals(icon, glideModel(reopened.findViewById(R.id.img_user_head)));
        // Downloading the icon returns exactly the cropped JPEG bytes, so the upload stored the
        // file unchanged.
        try (InputStream in = new URL(icon).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    static void passwords(View root, String old, String neu, String again) {
        type(root, R.id.et_old_pass, old);
        type(root, R.id.et_pass, neu);
        type(root, R.id.et_pass_again, again);
        // The toast shadow is reset before the click, so the caller's toast check can only see a
        // message produced by this save.
        ShadowToast.reset();
        // performClick returns true only when a click listener ran, which shows the save button
        // handled the click.
        assertTrue(root.findViewById(R.id.tv_save).performClick());
    }

    @Test
    public void changeLoginPasswordRatesChecksAndReplacesThePassword() {
        String phone = register("first1");
        MineManagerActivity profile = openProfile();
        click(profile, R.id.rl_login_password);
        RevisePasswordActivity revise = startNext(profile, RevisePasswordActivity.class);
        View root = revise.getWindow().getDecorView();
        // Only letters give the first label, letters with digits give the second, and adding a
        // symbol gives the third.
        String[][] levels = {{"abcdef", "弱"}, {"abc123", "中"}, {"abc12!", "强"}};
        for (String[] l : levels) {
            type(root, R.id.et_pass, l[0]);
            assertEquals(View.VISIBLE, root.findViewById(R.id.ll_show_level).getVisibility());
            assertEquals(l[1], text(root, R.id.tv_level));
        }
        // A password of blanks only hides the strength row.
        type(root, R.id.et_pass, "  ");
        assertEquals(View.GONE, root.findViewById(R.id.ll_show_level).getVisibility());

        // Each row holds the old password, the new one, the repeat and the expected toast. The
        // rows cover an empty old password, an empty new one, 5 characters, 21 characters and two
        // entries that differ.
        String[][] refused = {{"", "second2", "second2", "原密码不能为空"}, {"first1", "", "", "新密码不能为空"},
                {"first1", "12345", "12345", "新密码不能少于6位"},
                {"first1", "123456789012345678901", "123456789012345678901", "新密码不能超过20位"},
                {"first1", "second2", "second3", "两次输入的新密码不一致"}};
        for (String[] r : refused) {
            passwords(root, r[0], r[1], r[2]);
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes every local check, so the server refuses it. The screen then
        // shows its failure dialog and clears all three fields.
        passwords(root, "wrong1", "second2", "second2");
        assertEquals("密码修改失败，请稍后重试", text(latestDialog().getWindow().getDecorView(), R.id.tv_info));
        for (int id : new int[] {R.id.et_old_pass, R.id.et_pass, R.id.et_pass_again}) {
            assertEquals("", text(root, id));
        }
        Dialog failed = latestDialog();
        failed.dismiss();
        BaseBean noMessage = new BaseBean();
        noMessage.setCode(200);
        // Called directly with code 200 and no message, the success handler opens no dialog. The
        // latest dialog therefore stays the failure dialog that was dismissed above.
        revise.revisePassWordSuccess(noMessage);   // a 200 reply without a message shows nothing
        assertSame(failed, ShadowDialog.getLatestDialog());

        // A fresh screen is built from the same intent, so it gets the same tel extra as the first
        // one.
        RevisePasswordActivity again = start(RevisePasswordActivity.class, revise.getIntent());
        passwords(again.getWindow().getDecorView(), "first1", "second2", "second2");
        Dialog done = latestDialog();
        assertEquals("密码修改成功", text(done.getWindow().getDecorView(), R.id.tv_info));
        // Confirming the success dialog finishes the screen, and signing in with the new password
        // then works.
        assertTrue(done.findViewById(R.id.tv_dialog_submit).performClick());
        assertTrue(again.isFinishing());
        assertTrue(signIn(phone, "second2").isFinishing());
    }

    @Test
    public void payPasswordNeedsAccountStateTwoACodeAndSixDigitsTwice() {
        register("secret1");
        MineManagerActivity other = openProfile();
        click(other, R.id.rl_pay_password);
        // The newly registered account gets this toast, and no pay-password screen is started.
        assertEquals("未开通余额支付功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());

        // Signs in with an account the server already knows and whose profile opens the
        // pay-password screen.
        assertTrue(signIn("13800138000", "123456").isFinishing());
        MineManagerActivity profile = openProfile();
        click(profile, R.id.rl_pay_password);
        RevisePayPassActivity check = startNext(profile, RevisePayPassActivity.class);
        // The check screen shows the phone number masked, keeping the first 3 and last 4 digits.
        assertEquals("138****8000", text(check.getWindow().getDecorView(), R.id.et_context));
        click(check, R.id.tv_down_time);
        waitForToast("验证码已发送");
        // server.lastCode returns the code the server last sent to this number, so the check
        // passes.
        type(check.getWindow().getDecorView(), R.id.et_code, server.lastCode("13800138000"));
        click(check, R.id.tv_band);
        SetPayPassActivity set = startNext(check, SetPayPassActivity.class);
        // Moving on to the set screen finishes the check screen.
        assertTrue(check.isFinishing());

        // Each of the two input layouts holds its own et_code field, so type is given the layout
        // and not the activity.
        View pass = set.findViewById(R.id.il_password), again = set.findViewById(R.id.il_again_password);
        // Both 5 and 7 digits give the six-digit message. Matching six-digit entries that differ
        // give the mismatch message.
        String[][] refused = {{"12345", "12345", "支付密码为6位数字"}, {"1234567", "1234567", "支付密码为6位数字"},
                {"123456", "123457", "两次输入的密码不一致"}};
        for (String[] r : refused) {
            type(pass, R.id.et_code, r[0]);
            type(again, R.id.et_code, r[1]);
            click(set, R.id.tv_save);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // Only the repeat field is retyped, because the first field still holds 123456 from the
        // last refused case.
        type(again, R.id.et_code, "123456");
        click(set, R.id.tv_save);
        waitFor(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
    }
}
