/*
 * Shared implementation behind BaseActivity and BaseFragment. Login state lives in preferences
 * under the keys "token" and "userid", toasts go through MToast, and the keyboard is hidden
 * through the input method service. Every call uses the context given at construction.
 */
package com.solmetec.maizuo.base;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.interfaces.BaseScheduleMethodInterface;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.util.Utils;

/**
 * 调度类
 */
public class BaseSchedule implements BaseScheduleMethodInterface {

    private Context mContext;

    /**
     * Private, so a schedule cannot be made without a context.
     */
    private BaseSchedule(){}


    /**
     * 构造方法，传入必须参数
     * @param context 上下文
     */
    public BaseSchedule(Context context) {
        this.mContext = context;
    }

    @Override
    public String getToken() {
        return PreferencesUtils.getString(mContext,"token","");
    }

    @Override
    public Boolean isLogin() {
        // A missing token reads as the empty-string default, and the result is the negation of
        // Utils.isEmpty on that value.
        return !Utils.isEmpty(PreferencesUtils.getString(mContext,"token",""));
    }

    @Override
    public String getLoginUserId() {
        return PreferencesUtils.getString(mContext,"userid","");
    }

    @Override
    public void setLoginParams(String token,String userid) {
        // The encoded values are what get stored. getToken and getLoginUserId therefore return the
        // encoded form, not what was passed in. The header constants are set before the writes.
        ConstantsHttpHeader.app_token = Utils.encode(token);
        ConstantsHttpHeader.user_id = Utils.encode(userid);
        // Preferences and the static header values are written from the same encoded strings, so
        // they agree after this call.
        PreferencesUtils.writeString(mContext,"token", ConstantsHttpHeader.app_token);
        PreferencesUtils.writeString(mContext,"userid",ConstantsHttpHeader.user_id);
    }

    @Override
    public void showToast(int stringId) {
        MToast.showToast(stringId);
    }

    @Override
    public void showToast(String string) {
        MToast.showToast(string);
    }

    @Override
    public void showNetErrorToast() {
        MToast.showToast(R.string.net_work_error);
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast assumes the context is an Activity, and any other Context throws
        // ClassCastException. With no focused view there is no window token, so nothing is hidden.
        if(((Activity)mContext).getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 0);
        }
    }
}
