/*
 * Lets the user set a 6-digit payment password; RevisePayPassActivity opens it after the SMS
 * check. Two copies of one input layout supply the password field and the repeat field. onClick
 * checks the length and the match, and sends both values to the presenter. The reply comes back
 * through getUpdatePayPass, which closes the screen, or through getUpdatePayPassFail, which keeps
 * the fields for another try.
 */
package com.solmetec.maizuo.ui;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.SetPayPassContract;
import com.solmetec.maizuo.contract.activity.model.SetPayPassModel;
import com.solmetec.maizuo.contract.activity.presenter.SetPayPassPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：设置支付密码
 */

public class SetPayPassActivity extends BusinessActivity<SetPayPassPresenter, SetPayPassModel>
        implements SetPayPassContract.View, View.OnClickListener {

    EditText et_pass, et_again_pass;
    TextView tv_save;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_chang_password_pass;
    }

    @Override
    protected void initView() {
        // Both included layouts hold a field with id et_code. Each field is looked up inside its
        // own include, because a lookup from the activity root would find only one of them.
        View il_pass = findViewById(R.id.il_password);
        et_pass = (EditText) il_pass.findViewById(R.id.et_code);
        View il_again_pass = findViewById(R.id.il_again_password);
        et_again_pass = (EditText) il_again_pass.findViewById(R.id.et_code);

        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {

        et_pass.setHint("请输入6位新密码");
        et_again_pass.setHint("请确认6位新密码");

        // Gives a numeric keypad and masks the characters. It does not fix the length; onClick
        // checks that.
        et_pass.setInputType(EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        et_again_pass.setInputType(EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);

        tv_save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                String password = et_pass.getText().toString();
                // Only the length is checked: exactly 6 characters passes, and 12345 and 1234567
                // are both rejected.
                if (password != null && password.length() != 6) {
                    showToast("支付密码为6位数字");
                    return;
                }
                String againPassword = et_again_pass.getText().toString();
                // The repeat must match character for character before anything is sent.
                if (!password.equals(againPassword)) {
                    showToast(getString(R.string.activity_forget_password_twice));
                    return;
                }
                initSetPayPass(password, againPassword);
                break;
            default:
                break;
        }
    }

    /**
     * 提交设置支付密码
     */
    private void initSetPayPass(String payPass, String rePayPass) {
        // Both copies are sent, under payPass and rePayPass.
        Map<String, String> params = new HashMap<>();
        params.put("payPass", payPass);
        params.put("rePayPass", rePayPass);
        mPresenter.getUpdatePayPass(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the server's message and closes the screen.
     */
    @Override
    public void getUpdatePayPass(BaseBean data) {
        showToast(data.getMsg());
        finish();
    }

    @Override
    public void getUpdatePayPassFail(String errorMsg) {
        showToast(errorMsg);
    }
}
