/*
 * Checks the user by SMS code before the payment password can be set. The phone number arrives as
 * the "tel" extra and is shown masked. Tapping tv_down_time asks the presenter to send a code, and
 * a successful send starts a TimeCount on that button. Tapping tv_band sends the phone number and
 * the typed code for checking, and a passing check opens SetPayPassActivity and closes this
 * screen.
 */
package com.solmetec.maizuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.RevisePayPassContract;
import com.solmetec.maizuo.contract.activity.model.RevisePayPassModel;
import com.solmetec.maizuo.contract.activity.presenter.RevisePayPassPresenter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.TimeCount;
import com.solmetec.maizuo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：支付密码修改
 */

public class RevisePayPassActivity extends BusinessActivity<RevisePayPassPresenter, RevisePayPassModel>
        implements RevisePayPassContract.View, View.OnClickListener {


    private static final int DOWN_TIME = 1;
    private static final int SUBMIT_NEXT = 2;
    private TextView et_context, tv_down_time, tv_band, tv_info;
    private EditText et_code;
    /**
     * Stays null until getSendAuthCode succeeds. onDestroy cancels it and drops the reference.
     */
    private TimeCount timeCount = null;
    /**
     * Stays empty if there are no extras, and becomes null if the bundle has no "tel" entry.
     * onClick tests it with Utils.isEmpty before asking for a code.
     */
    private String mobile = "";

    @Override
    protected void initData() {
        // Uses et_context and tv_band, which initView binds, so initView must already have run.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("tel");
            // Hides characters 3 to 6, so 12345678901 is shown as 123****8901. A number of 7
            // characters or fewer is not shown at all.
            if (mobile != null && mobile.length() > 7) {
                String encryptMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                et_context.setText(encryptMobile);
            }
        }
        tv_band.setText("下一步");
        // The number field only displays the number and cannot be edited.
        et_context.setEnabled(false);
        et_context.setFocusable(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down_time:
                //获取验证码
                if (!Utils.isEmpty(mobile) && Utils.isMobile(mobile)) {
                    // The button stays disabled until the send request answers.
                    // getSendAuthCodeFail enables it again, and a successful send hands it to the
                    // TimeCount.
                    tv_down_time.setEnabled(false);
                    initSendAuthCode(mobile, "5");
                } else {
                    MToast.showToast(getString(R.string.activity_login_phone_cannot_be_empty));
                }
                break;
            // Only an empty code is rejected here; any other text goes to the presenter to be
            // checked.
            case R.id.tv_band:
                String code = et_code.getText().toString();
                if (Utils.isEmpty(code)) {
                    MToast.showToast(getString(R.string.activity_forget_send_code_no_empty));
                    MToast.showToast("请输入验证码");
                } else {
                    initPayPass(mobile, code);
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void initSendAuthCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("telphone", phone);
        params.put("codeType", code);
        mPresenter.getSendAuthCode(params);
    }

    /**
     * 验证码验证
     */
    private void initPayPass(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userTel", phone);
        params.put("ticketCode", code);
        mPresenter.getCheckPayPassCode(params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_band_phone;
    }

    @Override
    protected void initView() {
        et_context = (TextView) findViewById(R.id.et_context);
        tv_down_time = (TextView) findViewById(R.id.tv_down_time);
        tv_band = (TextView) findViewById(R.id.tv_band);
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_down_time.setOnClickListener(this);
        tv_band.setVisibility(View.GONE);
        tv_band.setOnClickListener(this);
        tv_band.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCheckPayPassCode(BaseBean data) {
        showToast(data.getMsg());
        Intent intent = new Intent(mContext, SetPayPassActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void getCheckPayPassCodeFail(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void getSendAuthCode(LoginBean data) {
        // A new countdown is made for each successful send and is given tv_down_time. onDestroy
        // cancels the most recent one.
        timeCount = new TimeCount(tv_down_time, 60000, 1000);
        timeCount.start();
        showToast(data.getMsg());
    }

    @Override
    public void getSendAuthCodeFail(String errorMsg) {
        tv_down_time.setEnabled(true);
        showToast(errorMsg);
    }
}
