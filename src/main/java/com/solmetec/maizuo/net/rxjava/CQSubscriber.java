/*
 * Base Rx subscriber that sorts each response into onSuccess or onFail. A non-null BaseBean whose
 * code is in the 2xx range goes to onSuccess, while other codes and values that are not a BaseBean
 * go to onFail. A null value, or an error while the device is offline, only shows the
 * network-error toast and calls neither hook. Subclasses implement onSuccess and may override
 * onFail, which by default logs the message.
 */
package com.solmetec.maizuo.net.rxjava;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BaseApplication;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.util.LogUtil;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.util.NetworkUtil;

import rx.Subscriber;

/**
 * http请求处理
 */
public abstract class CQSubscriber<T>  extends Subscriber<T> {


    private String failMsg = "net data null";
    private String failExtendsMsg = "data not extends BaseBean";
    private String failNetMsg = "no net";
    private String failCodeMsg = "code error";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            onFail(e,"");
        }else {
            MToast.showToast(R.string.net_work_error);
        }
    }

    @Override
    public void onNext(T t) {
        if(t != null){
            if(t instanceof  BaseBean){
                BaseBean baseBean = (BaseBean)t;
                int code = baseBean.getCode();
                // Only codes 200 through 299 succeed, so 201 reaches onSuccess while 404 reaches
                // onFail with the server's msg.
                if(code >= 200 && code<300){
                    onSuccess(t);
                }else {
                    onFail(new Throwable(failCodeMsg),baseBean.getMsg());
                }
            }else {
                onFail(new Throwable(failExtendsMsg),failExtendsMsg);
            }
        }else{
            MToast.showToast(R.string.net_work_error);
        }
    }

    public void onFail(Throwable e , String msg) {
        LogUtil.d(msg);
    }

    public abstract void onSuccess(T model);

}
