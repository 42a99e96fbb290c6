/*
 * Maps a payment type constant to a PayStrategy, building a new object on every call.
 */
package com.solmetec.maizuo.pay;

/**
 * 工厂方法，生成对应策略
 */
public class PayStrategyFactory {

    //支付宝
    public static final int PAY_ZHIFUBAO = 1 ;
    //微信
    public static final int PAY_WEIXIN = 2 ;
    //账户支付
    public static final int PAY_YUE = 3 ;
    //银联
    public static final int PAY_UNION = 4 ;

    /**
     * Any type without a case, for example 4 or 0, leaves payStrategy null, so the method returns
     * null and callers must allow for that.
     */
    public static PayStrategy getPayStrategy(int type){
        PayStrategy payStrategy = null;
        switch (type){
            case PAY_ZHIFUBAO:
                payStrategy = new PayZhifubao();
                break;
            case PAY_WEIXIN:
                payStrategy = new PayWeixin();
                break;
            case PAY_YUE:
                payStrategy = new PayYue();
                break;
        }
        return payStrategy;
    }
}
