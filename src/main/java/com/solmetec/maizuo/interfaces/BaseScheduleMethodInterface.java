package com.solmetec.maizuo.interfaces;

/**
 * Shared screen operations and login state. showToast accepts either literal text or a string
 * resource id.
 */
public interface BaseScheduleMethodInterface {

    /**
     * 网络错误吐丝
     */
    void showNetErrorToast();

    /**
     * 显示提示
     *
     * @param msg
     */
    void showToast(String msg);

    /**
     * 显示提示
     * @param resString
     */
    void showToast(int resString);

    Boolean isLogin();

    String getToken();

    String getLoginUserId();

    /**
     * 隐藏软键盘的方法
     */
    void hideSoftInput();

    /**
     * 设置登录字段
     * @param token
     * @param userid
     */
    void setLoginParams(String token, String userid);
}
