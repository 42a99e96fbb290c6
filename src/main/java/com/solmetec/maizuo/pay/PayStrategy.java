package com.solmetec.maizuo.pay;

import android.content.Context;
import android.content.Intent;

import com.solmetec.maizuo.interfaces.OnPayStateLinistener;

/**
 * 支付策略类
 */
public abstract class PayStrategy {
    /**
     * 支付操作
     * @param context
     * @param orderId
     * @param linistener
     */
    @Deprecated
    public void pay(Context context, String orderId,OnPayStateLinistener linistener) {

    }
    /**
     * 支付操作--holdClassName 后台需要的查询方法参数
     * @param context
     * @param holdClassName
     * @param orderId
     * @param linistener
     */
    public abstract void pay(Context context, String holdClassName, String orderId,OnPayStateLinistener linistener);

    /**
     * 返回结果处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }
}
