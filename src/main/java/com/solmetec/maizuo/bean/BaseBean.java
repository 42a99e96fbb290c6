/*
 * Status part shared by every reply. If a reply is parsed without a code field, code keeps its
 * default of 0, which lies outside the 200-299 success range.
 */
package com.solmetec.maizuo.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分:code 200-299 为成功,其余 code 时 msg 为提示信息
 */
public class BaseBean implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
