/*
 * Lets the user change the login password. initData binds the fields and watches the new-password
 * field to draw a strength bar. onClick checks the three fields and hands an
 * oldPassword/newPassword map to the presenter, which answers through revisePassWordSuccess or
 * revisePassWordFail. Each answer opens a message dialog: the one from initDialog closes the
 * screen when clicked, and the one from initDialogFail clears all three fields so the user can try
 * again.
 */
package com.solmetec.maizuo.ui;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.ChangePasswordContract;
import com.solmetec.maizuo.contract.activity.model.ChangePassWordModel;
import com.solmetec.maizuo.contract.activity.presenter.ChangePassWordPresenter;
import com.solmetec.maizuo.interfaces.DialogMessageClickLinistener;
import com.solmetec.maizuo.util.DialogMessage;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改登录密码
 */

public class RevisePasswordActivity extends BusinessActivity<ChangePassWordPresenter, ChangePassWordModel>
        implements ChangePasswordContract.View, View.OnClickListener {

    /**
     * The new password, its repeat and the current password. All three are bound in initData
     * rather than initView, so they stay null until initData has run.
     */
    private EditText et_pass, et_pass_again, et_old_pass;
    /**
     * Tapping tv_save starts the submit in onClick, and tv_level shows the strength word for the
     * new password.
     */
    private TextView tv_save, tv_level;
    /**
     * Wraps the strength display and is visible only while the trimmed new password is non-empty.
     */
    private LinearLayout ll_show_level;
    /**
     * The strength bar: its width and colour follow the level worked out in onTextChanged.
     */
    private View view_width_line;


    @Override
    protected int setLayoutResId() {
        return R.layout.activity_revice_password;
    }

    /**
     * Left empty because every view is looked up in initData instead.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_pass_again = (EditText) findViewById(R.id.et_pass_again);
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        tv_save = (TextView) findViewById(R.id.tv_save);

        ll_show_level = (LinearLayout) findViewById(R.id.ll_show_level);
        view_width_line = findViewById(R.id.view_width_line);
        tv_level = (TextView) findViewById(R.id.tv_level);

        tv_save.setOnClickListener(this);
        // Runs on every edit of the new password, so the bar follows the text as it is typed. It
        // also runs when resetContent clears the field, and the empty text then hides the bar.
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The meter ignores leading and trailing spaces, so text made only of spaces hides
                // it. The length checks in onClick use the untrimmed text.
                String str = s.toString().trim();
                if (!Utils.isEmpty(str) && str.length() > 0) {
                    ll_show_level.setVisibility(View.VISIBLE);
                    int level = Utils.checkPasswordLevel(str);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_width_line.getLayoutParams();
                    // Each level adds 27dp to the bar and changes its colour: level 1 gives 27dp
                    // and 弱, 2 gives 54dp and 中, 3 gives 81dp and 强. Any other value from
                    // Utils.checkPasswordLevel leaves the width, label and colour as they were.
                    switch (level) {
                        case 1:
                            params.width = Utils.dip2px(mContext, 27);
                            tv_level.setText("弱");
                            tv_level.setTextColor(ContextCompat.getColor(mContext, R.color.color_f6472c));
                            view_width_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f6472c));
                            break;
                        case 2:
                            params.width = Utils.dip2px(mContext, 54);
                            tv_level.setText("中");
                            tv_level.setTextColor(ContextCompat.getColor(mContext, R.color.color_feaa26));
                            view_width_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_feaa26));
                            break;
                        case 3:
                            params.width = Utils.dip2px(mContext, 81);
                            tv_level.setText("强");
                            tv_level.setTextColor(ContextCompat.getColor(mContext, R.color.color_91e223));
                            view_width_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_91e223));
                            break;
                    }
                    // A changed width takes effect only once the params are set back on the view.
                    view_width_line.setLayoutParams(params);
                } else {
                    ll_show_level.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The checks run in order and stop at the first failure with a toast: old password
                // present, new password present, new length at least 6, new length at most 20, and
                // last the repeat matching exactly. For example, a 5-character new password fails
                // the third check before the repeat is read.
                String oldPassword = et_old_pass.getText().toString();
                if (Utils.isEmpty(oldPassword)) {
                    MToast.showToast(getString(R.string.activity_revise_oldpassword_cannot_empty));
                    return;
                }
                String newPassword = et_pass.getText().toString();
                if (Utils.isEmpty(newPassword)) {
                    MToast.showToast(getString(R.string.activity_revise_newpassword_cannot_empty));
                    return;
                }
                // Lengths count the untrimmed characters, so 6 to 20 inclusive passes. A
                // 21-character password fails at the next check.
                if (!Utils.isEmpty(newPassword) && newPassword.length() < 6) {
                    MToast.showToast(getString(R.string.activity_revise_password_error));
                    return;
                }
                if (newPassword.length() > 20) {
                    MToast.showToast(getString(R.string.activity_revise_big_password_error));
                    return;
                }
                String newPasswordAgain = et_pass_again.getText().toString();
                if (!newPassword.equals(newPasswordAgain)) {
                    MToast.showToast(getString(R.string.activity_revise_password_twice));
                    return;
                }
                // Only the old and new passwords are sent; the repeat is checked here and is not
                // put in the map.
                Map<String, String> params = new HashMap<>();
                params.put("oldPassword", oldPassword);
                params.put("newPassword", newPassword);
                mPresenter.revisePassWord(params);
                break;
            default:
                break;
        }
    }

    /**
     * Dialog shown with a 3000 argument. Its click listener finishes this activity, and it is used
     * both for a success message and by revisePassWordFail.
     */
    private void initDialog(String info) {
        DialogMessage.dialog(mContext, info, 3000, new DialogMessageClickLinistener() {
            @Override
            public void onClick(View view) {
                RevisePasswordActivity.this.finish();
            }
        });
    }

    /**
     * Dialog whose click clears the three fields instead of closing the screen.
     */
    private void initDialogFail(String info) {
        DialogMessage.dialog(mContext, info, new DialogMessageClickLinistener() {
            @Override
            public void onClick(View view) {
                resetContent();
            }
        });
    }

    /**
     * Clearing et_pass also fires its text watcher, which hides the strength display.
     */
    private void resetContent() {
        et_old_pass.setText("");
        et_pass.setText("");
        et_pass_again.setText("");
    }

    /**
     * Code 200 alone does not mean success. The message must also contain "成功", otherwise the
     * failure dialog is shown. A reply with a null message shows nothing.
     */
    @Override
    public void revisePassWordSuccess(BaseBean data) {
        if (200 == data.getCode() && data.getMsg() != null) {
            if (data.getMsg().contains("成功")) {
                initDialog(data.getMsg());
            } else {
                initDialogFail(data.getMsg());
            }
        } else {

            if (data.getMsg() != null) {
                initDialogFail(data.getMsg());
            }
        }
    }



    /**
     * Shows a fixed failure string and ignores errorMsg, using the dialog that closes the screen
     * on click. The fields are cleared at once, not on click.
     */
    @Override
    public void revisePassWordFail(String errorMsg) {
        initDialog(getString(R.string.activity_revise_failue));
        resetContent();
    }
}
