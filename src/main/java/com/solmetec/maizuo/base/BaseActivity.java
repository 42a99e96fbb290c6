/*
 * Activity base that forwards login-state, toast and keyboard calls to a BaseSchedule built in
 * onCreate with this activity as its context. Subclasses get the BaseScheduleMethodInterface
 * methods without holding their own schedule.
 */
package com.solmetec.maizuo.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solmetec.maizuo.interfaces.BaseScheduleMethodInterface;

/**
 * Activity基类
 */
public  class BaseActivity extends AppCompatActivity implements BaseScheduleMethodInterface {

    /**
     * 基础调度类
     */
    private BaseSchedule schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every method below dereferences schedule, so calling any of them before onCreate throws
        // NullPointerException.
        schedule = new BaseSchedule(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getToken() {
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
        // Passing this activity as the schedule's context lets the Activity cast inside
        // BaseSchedule.hideSoftInput succeed.
        schedule.hideSoftInput();
    }
}
