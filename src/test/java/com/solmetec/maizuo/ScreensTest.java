/*
 * Robolectric checks that the manifest's launch intent starts MainActivity with the home fragment
 * showing. It then opens each screen under ui with the extras its callers put in the intent. open
 * sets the component, builds the activity through a full setup and fails with the screen's class
 * name if the activity is already finishing. The user bean and the album PNG are prepared once and
 * shared by the screens that read them.
 */
package com.solmetec.maizuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solmetec.maizuo.base.BaseApplication;
import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.ui.CapturePhotoActivity;
import com.solmetec.maizuo.ui.ForgetAndRegistActivity;
import com.solmetec.maizuo.ui.LoginActivity;
import com.solmetec.maizuo.ui.MainActivity;
import com.solmetec.maizuo.ui.MineManagerActivity;
import com.solmetec.maizuo.ui.QuickLoginActivity;
import com.solmetec.maizuo.ui.ReviseNameActivity;
import com.solmetec.maizuo.ui.RevisePasswordActivity;
import com.solmetec.maizuo.ui.RevisePayPassActivity;
import com.solmetec.maizuo.ui.SearchActivity;
import com.solmetec.maizuo.ui.ServiceActivity;
import com.solmetec.maizuo.ui.SetPayPassActivity;
import com.solmetec.maizuo.ui.ShowChangeActivity;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.ui.fragment.HomePageFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and every screen under ui/, opened with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    @Test
    public void launcherStartsMainActivityWithHomeTab() {
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solmetec.maizuo");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // BaseApplication.width is set to a positive value by the time the application is running.
        assertTrue(BaseApplication.width > 0);

        // setup() takes the activity through create, start, resume and becoming visible, so the
        // fragment transaction has already run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_index);
        assertTrue(shown instanceof HomePageFragment);
        assertTrue(shown.isVisible());
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() throws Exception {
        UserDetailBean user = new UserDetailBean();
        user.setData(new UserDetailBean.UserDetail());
        user.getData().setUserName("票友");
        user.getData().setUserTel("13800138000");
        // Account state "2" is set on the user that MineManagerActivity receives in its "user"
        // extra.
        user.getData().setAccountState("2");
        Bundle userExtras = new Bundle();
        userExtras.putSerializable("user", user);

        // CapturePhotoActivity reads a real picture from the URI in its data, so a 40 by 30 PNG is
        // written to the cache first.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        open(new Intent().putExtra("from", 0).putExtra("id", "1001"), WebViewAtivity.class);
        open(new Intent(), LoginActivity.class);
        open(new Intent(), QuickLoginActivity.class);
        open(new Intent().putExtra("forget", false), ForgetAndRegistActivity.class);
        open(new Intent().putExtra("forget", true), ForgetAndRegistActivity.class);
        // Without a "forget" extra the screen still opens, and the comment treats this case as
        // registering.
        open(new Intent(), ForgetAndRegistActivity.class);   // no extras at all: register
        open(new Intent(), ServiceActivity.class);
        open(new Intent().putExtras(userExtras), MineManagerActivity.class);
        open(new Intent().putExtra("name", "票友"), ReviseNameActivity.class);
        open(new Intent().putExtra("tel", "13800138000"), RevisePasswordActivity.class);
        open(new Intent().putExtra("tel", "13800138000"), RevisePayPassActivity.class);
        open(new Intent(), SetPayPassActivity.class);
        open(new Intent().setData(Uri.fromFile(photo)), CapturePhotoActivity.class);
        open(new Intent(), SearchActivity.class);
        open(new Intent().putExtra("position", 1), ShowChangeActivity.class);
    }

    private static void open(Intent intent, Class<? extends Activity> screen) {
        // setClass gives the intent its component, which Robolectric needs to start the activity
        // with it.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The simple class name is the failure message, so a failure names the screen that
        // finished itself during setup.
        assertFalse(screen.getSimpleName(), activity.isFinishing());
    }
}
