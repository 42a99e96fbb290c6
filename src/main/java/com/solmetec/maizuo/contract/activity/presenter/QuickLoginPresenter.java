/*
 * Presenter for QuickLoginContract. getSendAuthCode and getUserLogin each subscribe a CQSubscriber
 * to the mModel call of the same name and register the Subscription with addSubscribe. Both
 * deliver a LoginBean to the view method of the same name on success. On failure
 * CQSubscriber.onFail runs first and the view's Fail method then gets the message. Nothing here
 * links the two calls, so no order between them, such as code before login, is enforced in this
 * class.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.QuickLoginContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class QuickLoginPresenter extends QuickLoginContract.Presenter {

    public QuickLoginPresenter(Activity activity) {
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
    public void getUserLogin(Map<String, String> map) {
        addSubscribe(mModel.getUserLogin(map).subscribe(new CQSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean baseBean) {
                mView.getUserLogin(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                mView.getUserLoginFail(msg);
            }
        }));
    }
}
