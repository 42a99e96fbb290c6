/*
 * Integer result codes for a payment attempt: succeeded, failed or cancelled.
 */
package com.solmetec.maizuo.common;

public class Constants {

    public  static final int paySuccess=100; //支付成功
    public  static final int payFail=-100;    //支付失败
    public  static final int payCancel=-200;   //支付取消
}
