/*
 * Presenter for RevisePayPassContract with two requests: getSendAuthCode, whose result is a
 * LoginBean, and getCheckPayPassCode, whose result is a BaseBean. Each subscribes a CQSubscriber
 * to the mModel call of the same name and registers it with addSubscribe. Successes go to the view
 * method of the same name, and failures go to its Fail method after CQSubscriber.onFail. No state
 * is kept between the two calls.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.RevisePayPassContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class RevisePayPassPresenter extends RevisePayPassContract.Presenter {

    public RevisePayPassPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void getSendAuthCode(Map<String, String> map) {
        addSubscribe(mModel.getSendAuthCode(map).subscribe(new CQSubscriber<LoginBean>() {

            @Override
            public void onSuccess(LoginBean baseBean) {
                mView.getSendAuthCode(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                mView.getSendAuthCodeFail(msg);
            }
        }));
    }

    @Override
    public void getCheckPayPassCode(Map<String, String> map) {
        addSubscribe(mModel.getCheckPayPassCode(map).subscribe(new CQSubscriber<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.getCheckPayPassCode(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // As in getSendAuthCode, the base onFail runs before the view hears of the
                // failure.
                super.onFail(e, msg);
                mView.getCheckPayPassCodeFail(msg);
            }
        }));
    }
}
