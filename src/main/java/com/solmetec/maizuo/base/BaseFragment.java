/*
 * Fragment counterpart of BaseActivity: each BaseScheduleMethodInterface method forwards to a
 * BaseSchedule built in onCreate from the host activity.
 */
package com.solmetec.maizuo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solmetec.maizuo.interfaces.BaseScheduleMethodInterface;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements BaseScheduleMethodInterface {
    /**
     * 基本调度类
     */
    private BaseSchedule schedule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the host activity rather than the fragment as context, because hideSoftInput casts
        // its context to Activity.
        schedule = new BaseSchedule(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getToken() {
        // All these delegates throw NullPointerException if reached before onCreate assigns
        // schedule.
        return schedule.getToken();
    }

    @Override
    public Boolean isLogin() {
        return schedule.isLogin();
    }

    @Override
    public String getLoginUserId() {
        return schedule.getLoginUserId();
    }

    @Override
    public void setLoginParams(String token, String userid) {
        schedule.setLoginParams(token,userid);
    }


    @Override
    public void showToast(int stringId) {
        schedule.showToast(stringId);
    }

    @Override
    public void showToast(String string) {
        schedule.showToast(string);
    }

    @Override
    public void showNetErrorToast() {
        schedule.showNetErrorToast();
    }

    @Override
    public void hideSoftInput() {
        // Hides the keyboard for whichever view currently has focus in the host activity.
        schedule.hideSoftInput();
    }
}
