/*
 * One screen serves both new-user registration and password reset, chosen by the boolean "forget"
 * extra in the launching Intent. Sending a code and submitting the form each validate the fields,
 * build a String parameter map and hand it to the presenter, which answers through the View
 * callbacks below. A sent code starts a countdown on the send button. Failures re-enable that
 * button and clear the code and password fields. A reset ends in a message dialog that closes the
 * screen, and a registration that returns user data stores login details and closes with
 * RESULT_OK.
 */
package com.solmetec.maizuo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.ForgetAndRegistContract;
import com.solmetec.maizuo.contract.activity.model.ForgetAndRegistModel;
import com.solmetec.maizuo.contract.activity.presenter.ForgetAndRegistPresenter;
import com.solmetec.maizuo.interfaces.DialogMessageClickLinistener;
import com.solmetec.maizuo.util.DialogMessage;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.util.TimeCount;
import com.solmetec.maizuo.util.Utils;
import com.solmetec.maizuo.view.CommonHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、忘记密码界面
 */

public class ForgetAndRegistActivity extends BusinessActivity<ForgetAndRegistPresenter, ForgetAndRegistModel> implements ForgetAndRegistContract.View, View.OnClickListener {
    private Bundle mBundle;
    private CommonHeader ch_header;
    private EditText etPhoto;
    private EditText etCode;
    private TextView tvSendCode;
    private TextView tv_password;
    private TextView tv_again_password;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private CheckBox cbCheck;
    private LinearLayout llRegistCheck;
    private TextView tvSubmit;
    private TextView tvAbout;
    /**
     * True for password reset and false for registration. It is set once in initData and read by
     * onClick to pick the code type and the request.
     */
    private Boolean isForget = false;
    /**
     * 找回密码
     */
    private static final int FORGETSTATE = 0x02;
    /**
     * 注册
     */
    private static final int RESGISTSTATE = 1;
    /**
     * 找回密码提交状态
     */
    private static final int FORGETSTATESUBMIT = 4;
    /**
     * 注册提交状态
     */
    private static final int RESGISTSTATESUBMIT = 3;
    /**
     * Countdown started after a code is sent, kept so onDestroy can cancel it.
     */
    private TimeCount timeCount;
    private Bundle bundle;
    private String url;
    /**
     * Phone number captured at submit. It is saved later as the stored username when registration
     * succeeds, after the asynchronous reply arrives.
     */
    private String phone;


    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * 初始化提示框
     */
    private void dialogMessage(String info) {
        // Shows the given text through DialogMessage. Its button closes this activity, so a
        // successful reset ends here.
        DialogMessage.dialog(mContext, info, new DialogMessageClickLinistener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_forget_regist;
    }

    @Override
    protected void initView() {
        ch_header = (CommonHeader) findViewById(R.id.ch_header);
        etPhoto = (EditText) findViewById(R.id.et_photo);
        etCode = (EditText) findViewById(R.id.et_code);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_again_password = (TextView) findViewById(R.id.tv_again_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        llRegistCheck = (LinearLayout) findViewById(R.id.ll_regist_check);
        cbCheck = (CheckBox) findViewById(R.id.cb_check);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvSendCode.setOnClickListener(this);
        llRegistCheck.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        mBundle = getIntent().getExtras();
        // The "forget" extra picks the mode; when it or all extras are absent, the mode is
        // registration.
        isForget = mBundle != null && mBundle.getBoolean("forget");

        // In reset mode the terms row is hidden, because only registration checks it, and the
        // labels switch to new-password wording.
        if (isForget) {
            ch_header.getTv_title().setText(R.string.activity_forget_password);
            tv_password.setText(R.string.activity_forget_new_password);
            tv_again_password.setText(R.string.activity_forget_again_new_password);
            llRegistCheck.setVisibility(View.GONE);
        } else {
            ch_header.getTv_title().setText(R.string.activity_forget_regist);
            tv_password.setText(R.string.activity_regist_password);
            tv_again_password.setText(R.string.activity_regist_again_password);
        }

    }


    /**
     * Builds and shows a dialog from dialog_message_info with the given text; its button dismisses
     * the dialog and closes the activity. The dialog field is assigned by create before show, so
     * it is set by the time the button can be tapped.
     */
    private void initDialog(String info) {
        builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_message_info, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(info);
        TextView tvDialogSubmit = (TextView) view.findViewById(R.id.tv_dialog_submit);
        tvDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the whole row toggles the checkbox. Ticking it also opens ServiceActivity,
            // and unticking does not.
            case R.id.ll_regist_check:
                if (cbCheck.isChecked()) {
                    cbCheck.setChecked(false);
                } else {
                    cbCheck.setChecked(true);
                    Intent intent = new Intent(mContext, ServiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_send_code://发送验证码
                String telphone = etPhoto.getText().toString();
                // Empty and malformed numbers both show the same "cannot be empty" message.
                if (Utils.isEmpty(telphone)) {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                    return;
                }
                if (!Utils.isMobile(telphone)) {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                    return;
                }
                // Code type "1" is sent in registration mode and "2" in reset mode.
                String codeType = "1";
                if (isForget) {
                    codeType = "2";
                }
                // The button is disabled before the request so repeated taps cannot send again.
                // getSendAuthCodeFail turns it back on.
                tvSendCode.setEnabled(false);
                initSendAuthCode(telphone, codeType);
                break;
            case R.id.tv_submit:
                // Stored in the field because getRegiste reads it after the reply arrives.
                phone = etPhoto.getText().toString();
                if (Utils.isEmpty(phone) ||
                        !Utils.isMobile(phone)) {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                    return;
                }
                String code = etCode.getText().toString();
                if (Utils.isEmpty(code)) {
                    MToast.showToast(getString(R.string.activity_forget_send_code_no_empty));
                    return;
                }
                String password = etPassword.getText().toString();
                // Passwords shorter than six characters are rejected: "12345" fails and "123456"
                // passes.
                if (password != null && password.length() < 6) {
                    MToast.showToast(getString(R.string.activity_forget_password_format));
                    return;
                }
                String againPassword = etPasswordAgain.getText().toString();
                // The two entries must match exactly, including case and whitespace.
                if (!password.equals(againPassword)) {
                    MToast.showToast(getString(R.string.activity_forget_password_twice));
                    return;
                }
                // Registration needs the terms row ticked.
                if (!isForget && !cbCheck.isChecked()) {
                    MToast.showToast(getString(R.string.activity_regist_agree_terms));
                    return;
                }
                // Both the reset request and the registration request send resetType "1".
                String types = "1";
                if (isForget) {
                    initResetPassWord(phone, password, code, types);
                } else {
                    initRegist(phone, password, code, types);
                }


                break;
            default:
                break;
        }
    }

    private void initSendAuthCode(String telphone, String codeType) {
        // Request map with the keys telphone and codeType, handed to the presenter.
        Map<String, String> params = new HashMap<>();
        params.put("telphone", telphone);
        params.put("codeType", codeType);

        mPresenter.getSendAuthCode(params);
    }

    private void initResetPassWord(String userName, String password, String code, String types) {
        // Reset sends the password under newPassword, while registration uses password. Both send
        // username, authCode and resetType.
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("newPassword", password);
        params.put("authCode", code);
        params.put("resetType", types);
        mPresenter.getResetPassword(params);
    }

    private void initRegist(String userName, String password, String code, String types) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("authCode", code);
        params.put("resetType", types);
        mPresenter.getRegiste(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void revisePassWordSuccess(BaseBean data) {
        tvSendCode.setEnabled(true);
    }

    @Override
    public void getResetPassword(LoginBean data) {
        dialogMessage(data.getMsg());
    }

    @Override
    public void getResetPasswordFail(String errorMsg) {
        // Failure handling shared with getSendAuthCodeFail: sending is re-enabled, the error is
        // shown, and the code and both password fields are cleared while the phone number is kept.
        tvSendCode.setEnabled(true);
        showToast(errorMsg);
        etCode.setText("");
        etPassword.setText("");
        etPasswordAgain.setText("");
    }

    @Override
    public void getRegiste(LoginBean data) {
        // When the reply carries no data, the screen stays open and nothing is shown.
        if (data.getData() != null) {
            // Saves the token and user id through the base class and stores the submitted phone as
            // "username". It then closes with RESULT_OK, which LoginActivity's onActivityResult
            // answers by closing too.
            setLoginParams(data.getData().getAppToken(), data.getData().getUserId());
            PreferencesUtils.writeString(mContext,"username",phone);
            showToast(data.getMsg());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void getRegisteFail(String errorMsg) {
        showToast(errorMsg);
        etCode.setText("");
        etPassword.setText("");
        etPasswordAgain.setText("");
    }

    @Override
    public void getSendAuthCode(LoginBean data) {
        // Starts a TimeCount on the send button with 60000 ms and 1000 ms. Each successful send
        // replaces the field with a new one.
        timeCount = new TimeCount(tvSendCode, 60000, 1000);
        timeCount.start();
        showToast(data.getMsg());
    }

    @Override
    public void getSendAuthCodeFail(String errorMsg) {
        tvSendCode.setEnabled(true);
        showToast(errorMsg);
        etCode.setText("");
        etPassword.setText("");
        etPasswordAgain.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any countdown started by getSendAuthCode and drops the reference.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
