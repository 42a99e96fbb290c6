package com.solmetec.maizuo.interfaces;

/**
 * 支付回调
 */
public interface OnPayStateLinistener {
    /**
     * 回调函数 -100表示支付失败 100表示支付成功
     * @param state
     */
    void payState(int state);

}
