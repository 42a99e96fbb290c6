/*
 * Logs in with a phone number and an SMS code. The send button validates the number, disables
 * itself and requests a code with codeType "4". On success a 60-second TimeCount starts on that
 * button. Login is refused until a code has been requested, then sends the number and code with
 * loginType "2". A successful reply saves the token, user id and username, and returns RESULT_OK
 * to the caller.
 */
package com.solmetec.maizuo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.QuickLoginContract;
import com.solmetec.maizuo.contract.activity.model.QuickLoginModel;
import com.solmetec.maizuo.contract.activity.presenter.QuickLoginPresenter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.util.TimeCount;
import com.solmetec.maizuo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:快捷登录页面
 */
public class QuickLoginActivity extends BusinessActivity<QuickLoginPresenter, QuickLoginModel> implements QuickLoginContract.View, View.OnClickListener {
    private static final int DOWN_TIME = 1;
    private static final int QUICK_LOGIN = 2;
    private EditText et_context;
    private TextView tv_down_time;
    private EditText et_code;
    private TextView tv_login;
    /**
     * The countdown shown on the send button; a new one replaces it on each successful send, and
     * onDestroy cancels it.
     */
    TimeCount timeCount;
    /**
     * Becomes true as soon as a code request is sent, even if that request later fails, and is
     * never reset.
     */
    private Boolean isGetCode = false;
    String url;
    /**
     * The number captured at the login tap; that value, not later field text, is saved as the
     * username.
     */
    String phone;
    Bundle bundle;

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        tv_down_time.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down_time:
                String telphone = et_context.getText().toString();
                // An empty number and a malformed one get the same message.
                if (!Utils.isEmpty(telphone)) {
                    if (Utils.isMobile(telphone)) {
                        isGetCode = true;
                        // Disabled until a callback re-enables it, so repeated taps cannot send
                        // duplicate requests.
                        tv_down_time.setEnabled(false);
                        initSendAuthCode(telphone, "4");
                    } else {
                        MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                        return;
                    }
                } else {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                }
                break;
            case R.id.tv_login:
                // Login requires a prior code request in this session.
                if (!isGetCode) {
                    MToast.showToast("请先获取验证码");
                    return;
                }
                phone = et_context.getText().toString();
                if (!Utils.isEmpty(phone)) {
                    if (Utils.isMobile(phone)) {
                        String code = et_code.getText().toString();
                        // A valid number with an empty code is rejected before any request is
                        // made.
                        if (Utils.isEmpty(code)) {
                            MToast.showToast(getString(R.string.activity_forget_send_code_no_empty));
                            return;
                        } else {
                            initQuickLogin(phone, code, "2");
                        }
                    } else {
                        MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                        return;
                    }
                } else {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                }
                break;
        }
    }

    private void initSendAuthCode(String telphone, String codeType) {
        Map<String, String> params = new HashMap<>();
        params.put("telphone", telphone);
        params.put("codeType", codeType);
        mPresenter.getSendAuthCode(params);
    }

    private void initQuickLogin(String username, String ticketCode, String loginType) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("ticketCode", ticketCode);
        params.put("loginType", loginType);
        mPresenter.getUserLogin(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating a view after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initView() {
        et_context = (EditText) findViewById(R.id.et_context);
        tv_down_time = (TextView) findViewById(R.id.tv_down_time);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
    }


    public void revisePassWordSuccess(BaseBean data) {
    }

    public void revisePassWordFail(String errorMsg) {

    }

    @Override
    public void getSendAuthCode(LoginBean model) {
        // The old countdown is cancelled first so two timers never write to the same button.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        // 60000 ms in total at 1000 ms steps gives 60 ticks.
        timeCount = new TimeCount(tv_down_time, 60000L, 1000L);
        timeCount.start();
        showToast(getString(R.string.activity_forget_send_code_sucess));
        // The button is enabled again here; anything the countdown does to it is up to TimeCount.
        tv_down_time.setEnabled(true);
    }

    @Override
    public void getSendAuthCodeFail(String errorMsg) {
        showToast(errorMsg);
        tv_down_time.setEnabled(true);
    }

    @Override
    public void getUserLogin(LoginBean loginModel) {
        // A reply without data is ignored, and the screen stays open.
        if (loginModel.getData() != null) {
            setLoginParams(loginModel.getData().getAppToken(), loginModel.getData().getUserId());
            PreferencesUtils.writeString(mContext, "username", phone);
            showToast(loginModel.getMsg());
            // RESULT_OK tells the caller that login succeeded.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void getUserLoginFail(String errorMsg) {
        showToast(errorMsg);
    }


}
