/*
 * User detail reply that can go into a Bundle as Serializable, because every field is either a
 * String or a Serializable object.
 */
package com.solmetec.maizuo.bean;

import java.io.Serializable;

/**
 * 用户详情,整个放进 Bundle 传给个人管理页,所以内部类也要 Serializable
 */
public class UserDetailBean extends BaseBean implements Serializable {

    private UserDetail data;

    public UserDetail getData() {
        return data;
    }

    public void setData(UserDetail data) {
        this.data = data;
    }

    /**
     * If this class were not Serializable, serializing the outer bean would fail with
     * NotSerializableException when it reached the data field.
     */
    public static class UserDetail implements Serializable {
        private String userIcon;
        private String userName;
        /**
         * The codes are strings, so compare with "1".equals(getGender()); any other value, null
         * included, matches neither listed case.
         */
        private String gender;       //1 男 2 女
        private String birthday;
        /**
         * Compare this as text too, for example "2".equals(getAccountState()), which is false for
         * null.
         */
        private String accountState; //2 为已开通余额支付
        private String accountStateName;
        private String userTel;

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAccountState() {
            return accountState;
        }

        public void setAccountState(String accountState) {
            this.accountState = accountState;
        }

        public String getAccountStateName() {
            return accountStateName;
        }

        public void setAccountStateName(String accountStateName) {
            this.accountStateName = accountStateName;
        }

        public String getUserTel() {
            return userTel;
        }

        public void setUserTel(String userTel) {
            this.userTel = userTel;
        }
    }
}
