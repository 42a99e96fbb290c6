/*
 * Shows the profile of the user passed in the "user" extra and lets them change the avatar, name
 * and gender, open the password screens, or log out. The avatar path is a chain of results: a head
 * tap checks storage permission, then a dialog starts the camera or album, then the crop screen,
 * and only then a multipart upload through the presenter. Camera output, crop result and upload
 * all use the path from ToolsForPhoto.getCacheFileName, so those steps must agree on it. The
 * gender and photoFile fields carry the requested value from each request to its presenter
 * callback.
 */
package com.solmetec.maizuo.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.MineUserPhotoBean;
import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.contract.activity.MineManagerContract;
import com.solmetec.maizuo.contract.activity.model.MineManagerModel;
import com.solmetec.maizuo.contract.activity.presenter.MineManagerPresenter;
import com.solmetec.maizuo.interfaces.OnDialogClickListener;
import com.solmetec.maizuo.util.ImageLoaderUtil;
import com.solmetec.maizuo.util.ToolsForPhoto;
import com.solmetec.maizuo.view.CustomDialog;
import com.solmetec.maizuo.view.CustomSexDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Describe:个人管理
 */
public class MineManagerActivity extends BusinessActivity<MineManagerPresenter, MineManagerModel> implements MineManagerContract.View, View.OnClickListener {
    /**
     * The request code for ReviseNameActivity. Its result carries the new name under "name",
     * which onActivityResult writes into tv_name.
     */
    public static final int RC_ReviseName = 0x64;
    /**
     * Request codes for the crop screen, camera and album (100 to 102 in decimal); they must
     * differ from each other and from RC_ReviseName so the switch in onActivityResult can route
     * each result.
     */
    public static final int RC_CORP = 0x65;
    public static final int RC_TAKE_PHOTO = 0x66;
    public static final int RC_ALBUM = 0x67;
    /**
     * Set to the cache file path once a crop result arrives.
     */
    private String mHeadPicPath=null;
    private ImageView userPhoto=null;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_birthday;
    private LinearLayout ll_name, ll_birthday, ll_sex;
    private RelativeLayout rl_login_password, rl_pay_password;
    private TextView tv_exit;
    /**
     * Kept as a field so both gender-update callbacks can cancel it and clear it.
     */
    CustomSexDialog dialog;
    /**
     * Stays null when the extra is absent; the name and password clicks check it before reading
     * from it.
     */
    UserDetailBean userDetailModel;
    /**
     * Parsed from the bean and 0 when the bean is missing or the value does not parse; only the
     * value 2 opens the pay password screen.
     */
    int accountState = 0;
    /**
     * The file last sent for upload; the success callback displays it.
     */
    File photoFile=null;
    /**
     * The last gender requested, "1" until a choice is made; getUserUpdate reads it to pick the
     * label.
     */
    private String gender = "1";
    @Override
    protected int setLayoutResId() {
        return R.layout.activity_mine_manage;
    }

    @Override
    protected void initView() {
        // initData sets text and listeners on these views, so this binding must run first.
        userPhoto=(ImageView)findViewById(R.id.img_user_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        rl_login_password = (RelativeLayout) findViewById(R.id.rl_login_password);
        rl_pay_password = (RelativeLayout) findViewById(R.id.rl_pay_password);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
    }

    @Override
    protected void initData() {
        // Without extras the labels keep their layout text and accountState stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userDetailModel = (UserDetailBean) bundle.getSerializable("user");
            if (userDetailModel != null) {
                ImageLoaderUtil.displayUserHead(mContext, userPhoto, userDetailModel.getData().getUserIcon());
                tv_name.setText(userDetailModel.getData().getUserName());
                // Any value other than "2", including null, shows 男.
                tv_sex.setText("2".equals(userDetailModel.getData().getGender()) ? "女" : "男");
                tv_birthday.setText(userDetailModel.getData().getBirthday());
                // A null or non-numeric state such as "abc" throws here and falls back to 0.
                try {
                    accountState = Integer.valueOf(userDetailModel.getData().getAccountState());
                } catch (Exception e) {
                    accountState = 0;
                }
            }
        }
        // Listeners are registered even without a bean; the handlers do their own null checks.
        userPhoto.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        rl_login_password.setOnClickListener(this);
        rl_pay_password.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the exit button follows a login or logout made on another
        // screen.
        if (isLogin()) {
            tv_exit.setVisibility(View.VISIBLE);
        } else {
            tv_exit.setVisibility(View.GONE);
        }
    }


    //调用对话框
    private void showPhotoDialog(){
        // A local dialog, separate from the gender dialog field.
        CustomDialog dialog= new CustomDialog(MineManagerActivity.this, R.style.custom_dialog_style);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onFirst() {
                //拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to the same cache path that the RC_TAKE_PHOTO and RC_CORP
                // branches read back later.
                File file = new File(ToolsForPhoto.getCacheFileName(mContext));
                Uri imageUrl;
                // From API 24 a content Uri comes from FileProvider, whose authority must match
                // the provider declared in the manifest; older versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUrl = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
                } else {
                    imageUrl = Uri.fromFile(new File(ToolsForPhoto.getCacheFileName(mContext)));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);//指定图片输出地址
                startActivityForResult(intent, RC_TAKE_PHOTO);//启动照相
            }

            @Override
            public void onSecond() {
                //相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // The picked image's Uri comes back as the result data under RC_ALBUM.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, RC_ALBUM);
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a half-written cache file is never cropped or
        // uploaded.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case RC_TAKE_PHOTO:
                    // 当RESULT_OK时才处理回调，避免出现decode error
                    File temp = new File(ToolsForPhoto.getCacheFileName(mContext));
                    // The photo is already in the cache file, so its Uri is rebuilt from that path
                    // rather than taken from the result.
                    startPhotoCapture(Uri.fromFile(temp));//照相完毕后启动裁剪图片
                    break;
                case RC_ALBUM:
                    // 从相册中选择图片后对图片进行裁剪
                    startPhotoCapture(data.getData());
                    break;
                case RC_CORP: {
                    //取出图片所在的路径
                    mHeadPicPath = ToolsForPhoto.getCacheFileName(mContext);
                    if (mHeadPicPath != null) {
                        initgetUserUpLoad(new File(mHeadPicPath));//将图片上传服务器
                    } else {
                        // Returning here skips super.onActivityResult.
                        return;
                    }
                }
                break;
                case RC_ReviseName: {
                    if (data != null) {
                        tv_name.setText(data.getStringExtra("name"));
                    }
                }
                break;
            }
        }
        // Other request codes and non-OK results reach the base class here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The request code for the storage permission; its answer arrives in
     * onRequestPermissionsResult, not onActivityResult.
     */
    public static final int WRITE_STORAGE = 104;
    /**
     * 路径裁剪
     * @param uri
     */
    private void startPhotoCapture(Uri uri) {
        // The source image goes to CapturePhotoActivity as the intent data, and its result returns
        // under RC_CORP.
        Intent intent = new Intent();
        intent.setClass(this,CapturePhotoActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, RC_CORP);
    }


    /**
     * 判断读写SD卡权限
     */
    public void showContacts() {
        // Runtime permission is checked only from API 23; older versions go straight to the
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "权限不足,请确认读写sd卡权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE);
        } else {
            showPhotoDialog();
        }
    }

    /**
     * 授权回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case WRITE_STORAGE:
                //用户点击允许进入
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "权限不足,请确认权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_head:
                showContacts();
                break;
            case R.id.ll_name:
                // Without a loaded bean the tap does nothing.
                if (userDetailModel != null && userDetailModel.getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", userDetailModel.getData().getUserName());
                    Intent nameIntent = new Intent(mContext, ReviseNameActivity.class);
                    nameIntent.putExtras(bundle);
                    // The new name returns through onActivityResult under RC_ReviseName.
                    mContext.startActivityForResult(nameIntent, RC_ReviseName);
                }
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.rl_login_password:
                if (userDetailModel != null && userDetailModel.getData() != null) {
                    Bundle loginPassBundle = new Bundle();
                    loginPassBundle.putString("tel", userDetailModel.getData().getUserTel());
                    Intent intent = new Intent(mContext, RevisePasswordActivity.class);
                    intent.putExtras(loginPassBundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.rl_pay_password:
                // accountState can only be 2 when a bean was read, so the else branch can
                // dereference userDetailModel.
                if (accountState != 2) {
                    if (userDetailModel != null && userDetailModel.getData() != null) {
                        // Any other state shows the bean's own state name as the message.
                        showToast(userDetailModel.getData().getAccountStateName());
                    } else {
                        showToast("未开通余额支付功能");
                    }
                } else {
                    Bundle payBundle = new Bundle();
                    payBundle.putString("tel", userDetailModel.getData().getUserTel());
                    Intent intent2 = new Intent(mContext, RevisePayPassActivity.class);
                    intent2.putExtras(payBundle);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.tv_exit:
                // Logout clears the stored login with empty values, then removes WebView cookies
                // and both WebView databases before closing.
                setLoginParams("", "");
                // The sync manager instance is created before CookieManager is used, as older
                // Android versions require.
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                mContext.deleteDatabase("webview.db");
                mContext.deleteDatabase("webviewCache.db");
                tv_exit.setVisibility(View.GONE);
                finish();
                break;
        }
    }

    /**
     * The first option requests gender "1" and the second "2"; the dialog stays open until a
     * callback cancels it.
     */
    private void showSexDialog() {
        dialog = new CustomSexDialog(MineManagerActivity.this, R.style.custom_dialog_style);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onFirst() {
                initUserUpdate("1");

            }

            @Override
            public void onSecond() {
                initUserUpdate("2");
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    private void initUserUpdate(String gender) {
        // The choice is stored before the request because the success callback has no other way to
        // know it.
        this.gender = gender;
        Map<String, String> params = new HashMap<>();
        params.put("gender", gender);
        mPresenter.getUserUpdate(params);
    }

    private void initgetUserUpLoad(File photo) {
        photoFile=photo;
        // The file becomes a multipart part named "photoupload" that carries the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photoupload", photo.getName(), requestFile);
        mPresenter.getUserUpLoad(body);
    }

    @Override
    public void getUserUpdate(BaseBean data) {
        // "1" shows 男 and anything else 女, matching the mapping used in initData.
        if (gender == "1") {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        showToast("性别修改成功!");
        // The dialog is closed on success and on failure alike.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void getUserUpdateFail(String errorMsg) {
        showToast(errorMsg);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void getUserUpLoad(MineUserPhotoBean model) {
        // The local file is displayed, not anything from the server's reply.
        if(photoFile!=null) {
            ImageLoaderUtil.displayUserHead(mContext, userPhoto, photoFile);
        }
    }

    @Override
    public void getUserUpLoadFail(String errorMsg) {
        // A failed upload only shows the message; the avatar keeps its earlier image.
        showToast(errorMsg);
    }


}
