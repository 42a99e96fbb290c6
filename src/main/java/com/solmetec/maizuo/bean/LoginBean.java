/*
 * Carries the token and user id the server returns under data. Any key missing from the reply
 * leaves its field null, and data itself is null when the reply has none.
 */
package com.solmetec.maizuo.bean;

/**
 * 登录、注册、重置密码、发送验证码的返回
 */
public class LoginBean extends BaseBean {

    private DataEntry data;

    public DataEntry getData() {
        return data;
    }

    public void setData(DataEntry data) {
        this.data = data;
    }

    public static class DataEntry {
        private String appToken;
        private String userId;

        public String getAppToken() {
            return appToken;
        }

        public void setAppToken(String appToken) {
            this.appToken = appToken;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
