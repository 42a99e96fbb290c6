/*
 * Logs a user in with a phone number and password, and routes to registration, password reset and
 * quick login. The login tap validates the inputs and passes a parameter map to the presenter,
 * whose reply arrives in getUserLogin or getUserLoginFail. Registration and quick login are
 * started for a result under RC_Finish. A RESULT_OK from either of them closes this screen with
 * RESULT_OK, as a successful login here does. Password reset is started without a result.
 */
package com.solmetec.maizuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.LoginContract;
import com.solmetec.maizuo.contract.activity.model.LoginModel;
import com.solmetec.maizuo.contract.activity.presenter.LoginPresenter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.util.Utils;
import com.solmetec.maizuo.view.CommonHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */

public class LoginActivity extends BusinessActivity<LoginPresenter, LoginModel> implements LoginContract.View, View.OnClickListener {
    private EditText etUser;
    private EditText etPassword;
    private TextView tvLogin;
    private TextView tvForget;
    private TextView tv_quick_login;

    /**
     * Kept from the login tap so getUserLogin can store it once the reply arrives.
     */
    private String username;

    /**
     * 是否绑定手机号
     */
    private static final int IS_BAND = 0x02;

    /**
     * 登录
     */
    private static final int LOGINSTATE = 0x01;
    /**
     * Request code for the registration and quick-login screens, checked in onActivityResult.
     */
    private static final int RC_Finish = 100;
    private String url;

    private CommonHeader ch_header;
    private Bundle bundle;


    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        tvForget.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tv_quick_login.setOnClickListener(this);
        // The header's right action opens registration, passing forget=false and the url extra
        // this screen received.
        ch_header.setBlockClickLinistener(new CommonHeader.OnBlockClickLinistener() {

            @Override
            public void rightClick(View view) {
                super.rightClick(view);
                Bundle bundle = new Bundle();
                bundle.putBoolean("forget", false);
                bundle.putString("url", url);
                Intent intent = new Intent(mContext, ForgetAndRegistActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RC_Finish);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                // Reset is started without a result, so finishing it does not close this screen.
                Bundle bundlefor = new Bundle();
                bundlefor.putBoolean("forget", true);
                Intent intent = new Intent(mContext, ForgetAndRegistActivity.class);
                intent.putExtras(bundlefor);
                startActivity(intent);
                break;
            case R.id.tv_login:
                username = etUser.getText().toString();
                String password = etPassword.getText().toString();
                // The checks run in order: empty phone, phone format, then empty password. The
                // first failure shows its message and stops the login.
                if (Utils.isEmpty(username)) {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                    return;
                }
                if (!Utils.isMobile(username)) {
                    MToast.showToast(getString(R.string.activity_login_phone_format_error));
                    return;
                }
                if (Utils.isEmpty(password)) {
                    MToast.showToast(getString(R.string.activity_login_password_cannot_be_empty));
                    return;
                }

                hideSoftInput();
                initUserLogin(username, password);

                break;
            case R.id.tv_quick_login:
                Intent quickIntent = new Intent(mContext, QuickLoginActivity.class);
                startActivityForResult(quickIntent, RC_Finish);
                break;

        }
    }

    private void initUserLogin(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("loginType", "1");
        // Every login request carries loginType "1" alongside the username and password.
        mPresenter.getUserLogin(params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the login screen open.
        if (requestCode == RC_Finish && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        View ilphoto = findViewById(R.id.il_photo);
        // Both inputs come from included layouts that reuse the id et_code, so each lookup is
        // scoped to its own include view.
        etUser = (EditText) ilphoto.findViewById(R.id.et_code);
        etUser.setHint("请输入手机号");
        View ilpassword = findViewById(R.id.il_password);
        etPassword = (EditText) ilpassword.findViewById(R.id.et_code);
        etPassword.setHint("请输入密码");
        // Combines the text class with the password variation so the typed characters are masked.
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tv_quick_login = (TextView) findViewById(R.id.tv_quick_login);
        ch_header = (CommonHeader) findViewById(R.id.ch_header);


    }

    @Override
    public void getUserLogin(LoginBean data) {
        // A reply that reaches this callback is checked again: only code 200 stores the username
        // and login details and closes with RESULT_OK. Any other code just shows the server
        // message.
        if(200 == data.getCode()){
            PreferencesUtils.writeString(mContext,"username",username);
            showToast(getString(R.string.activity_login_login_sucess));
            setLoginParams(data.getData().getAppToken(),data.getData().getUserId());
            setResult(RESULT_OK);
            finish();
        }else {
            showToast(data.getMsg());
        }
    }

    @Override
    public void getUserLoginFail(String errorMsg) {
        showToast(errorMsg);
    }



}
