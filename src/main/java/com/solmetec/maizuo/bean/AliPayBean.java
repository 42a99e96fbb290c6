/*
 * Server reply to an Alipay order request; getData is null when the reply has no data.
 */
package com.solmetec.maizuo.bean;

/**
 * 支付宝下单返回,data 为交给支付宝的订单串
 */
public class AliPayBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
