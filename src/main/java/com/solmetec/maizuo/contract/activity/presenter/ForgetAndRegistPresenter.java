/*
 * Presenter for ForgetAndRegistContract with three methods of one shape. Each subscribes a
 * CQSubscriber to the mModel Observable of the same name and hands the Subscription to
 * addSubscribe. A success passes the LoginBean to the view method of the same name. A failure runs
 * CQSubscriber's onFail and then gives the message to the view's matching Fail method.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.ForgetAndRegistContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class ForgetAndRegistPresenter extends ForgetAndRegistContract.Presenter {

    public ForgetAndRegistPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void getResetPassword(Map<String, String> map) {
        addSubscribe(mModel.getResetPassword(map).subscribe(new CQSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean baseBean) {
                mView.getResetPassword(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // Base handling runs first, then the view callback, and the view sees only msg,
                // not the Throwable.
                super.onFail(e, msg);
                mView.getResetPasswordFail(msg);
            }
        }));
    }

    @Override
    public void getRegiste(Map<String, String> map) {
        addSubscribe(mModel.getRegiste(map).subscribe(new CQSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean baseBean) {
                mView.getRegiste(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                mView.getRegisteFail(msg);
            }
        }));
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
                // The order matches the other two failures: CQSubscriber.onFail runs before
                // getSendAuthCodeFail.
                super.onFail(e, msg);
                mView.getSendAuthCodeFail(msg);
            }
        }));
    }
}
