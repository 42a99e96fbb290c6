/*
 * Serializable holder of payment details for an order: method and handler names, balance state and
 * amount, the amount to pay, and the order ID. Fields are public and also have getters and
 * setters.
 */
package com.solmetec.maizuo.bean;

import java.io.Serializable;

public class PayMoneyBean implements Serializable{
    public String type;  //支付方式
    public String handlerClassName;   //支付类型
    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int balanceState;   //余额状态
    /**
     * Money amounts are Strings, so callers must parse them before doing arithmetic.
     */
    public String balanceMoney;  //余额
    public String appPayMoney;   //支付金额
    public String orderId;    //订单ID

    /**
     * The getters return the public fields directly, so direct access and the getters see the same
     * values.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHandlerClassName() {
        return handlerClassName;
    }

    public void setHandlerClassName(String handlerClassName) {
        this.handlerClassName = handlerClassName;
    }

    public int getBalanceState() {
        return balanceState;
    }

    public void setBalanceState(int balanceState) {
        this.balanceState = balanceState;
    }

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(String balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public String getAppPayMoney() {
        return appPayMoney;
    }

    public void setAppPayMoney(String appPayMoney) {
        this.appPayMoney = appPayMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
