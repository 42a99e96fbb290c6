/*
 * Edits the user's name, prefilled from the "name" extra. The header's right text acts as the save
 * button and shows only when the trimmed input is non-empty and differs from the original. Saving
 * checks that the name is non-empty and at most 20 characters, then sends it as "userName". On
 * success the name goes back under "name" with RESULT_OK.
 */
package com.solmetec.maizuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.ReviseNameContract;
import com.solmetec.maizuo.contract.activity.model.ReviseNameModel;
import com.solmetec.maizuo.contract.activity.presenter.ReviseNamePresenter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.Utils;
import com.solmetec.maizuo.view.CommonHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:修改姓名
 */
public class ReviseNameActivity extends BusinessActivity<ReviseNamePresenter, ReviseNameModel> implements ReviseNameContract.View, View.OnClickListener {
    private static final int USER_NAME = 1;
    private EditText et_name;
    private ImageView iv_delect;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_revise_name;
    }

    CommonHeader ch_header;

    @Override
    protected void initView() {
        ch_header = (CommonHeader) findViewById(R.id.ch_header);
        et_name = (EditText) findViewById(R.id.et_name);
        iv_delect = (ImageView) findViewById(R.id.iv_delect);
    }

    /**
     * The last submitted trimmed name; rightClick sets it before the request because getUserUpdate
     * returns it.
     */
    String name = null;
    /**
     * The original name, used to hide the save button while the input is unchanged.
     */
    String namebundle = null;

    @Override
    protected void initData() {
        iv_delect.setOnClickListener(this);
        ch_header.setBlockClickLinistener(new CommonHeader.OnBlockClickLinistener() {
            @Override
            public void rightClick(View view) {
                name = et_name.getText().toString().trim();
                // The name is trimmed first, so input of only spaces counts as empty.
                if (Utils.isEmpty(name)) {
                    MToast.showToast("请输入姓名");
                    return;
                }
                // Length is counted in chars after trimming, so 21 characters are rejected and 20
                // pass.
                if (name.length() > 20) {
                    MToast.showToast("姓名过长");
                    return;
                }
                initUserUpdate(name);
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows for any text, even spaces alone.
                if (s != null && s.toString().length() == 0) {
                    iv_delect.setVisibility(View.GONE);
                } else {
                    iv_delect.setVisibility(View.VISIBLE);
                }
                // With an original of "Li", typing "Li " trims back to "Li", so the save button
                // stays hidden.
                if (!Utils.isEmpty(s.toString().trim()) && !s.toString().trim().equals(namebundle)) {
                    ch_header.getTv_right().setVisibility(View.VISIBLE);
                } else {
                    ch_header.getTv_right().setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher is attached before setText, so the prefill runs onTextChanged: the clear
        // icon appears and save stays hidden because the text equals the original.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            namebundle = bundle.getString("name");
            if (namebundle != null) {
                et_name.setText(namebundle);
                et_name.setSelection(namebundle.length());
            } else {
                // Without extras, save visibility is left as the layout sets it.
                ch_header.getTv_right().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delect:
                // Clearing the text also runs the watcher, which hides the save button.
                et_name.setText("");
                iv_delect.setVisibility(View.GONE);
                break;
        }
    }

    private void initUserUpdate(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        mPresenter.getUserUpdate(params);
    }

    @Override
    public void getUserUpdate(BaseBean data) {
        // The returned name is what MineManagerActivity writes into its name label.
        showToast(data.getMsg());
        Intent intent = new Intent();
        intent.putExtra("name", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getUserUpdateFail(String errorMsg) {
        // On failure the screen stays open with the input kept for another try.
        showToast(errorMsg);
    }
}
