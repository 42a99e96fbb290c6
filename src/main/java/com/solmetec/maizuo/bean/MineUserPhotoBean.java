/*
 * Reply to an avatar upload; data stays null when the reply carries no address.
 */
package com.solmetec.maizuo.bean;

/**
 * 上传头像的返回,data 为新头像的地址
 */
public class MineUserPhotoBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
