/*
 * Holds one PayStrategy and forwards pay and onActivityResult calls to it, doing nothing while no
 * strategy is set. The strategy comes from the constructor or from setPayStrategy and can be
 * swapped between calls.
 */
package com.solmetec.maizuo.pay;

import android.content.Context;
import android.content.Intent;

import com.solmetec.maizuo.interfaces.OnPayStateLinistener;

/**
 * 支付上下文
 */
public class PayStrategyContext {

    PayStrategy payStrategy = null;
    public PayStrategyContext(){

    }
    public  PayStrategyContext(PayStrategy strategy){
        this.payStrategy = strategy;
    }

    public void setPayStrategy(PayStrategy strategy){
        this.payStrategy = strategy;
    };

    /**
     * 支付操作--holdClassName 后台需要的查询方法参数
     * @param context
     * @param holdClassName
     * @param orderId
     * @param linistener
     */
    public void pay(Context context, String holdClassName, String orderId, OnPayStateLinistener linistener){
        // A null strategy, such as the factory returns for an unknown type, makes pay a silent
        // no-op with no listener callback.
        if(payStrategy != null){
            payStrategy.pay(context,holdClassName,orderId,linistener);
        }
    }

    /**
     * 返回结果处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(payStrategy != null) {
            payStrategy.onActivityResult(requestCode,resultCode,data);
        }
    }
}
