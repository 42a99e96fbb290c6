/*
 * Presenter for LoginContract. getUserLogin subscribes a CQSubscriber to mModel.getUserLogin and
 * registers the Subscription through addSubscribe. On success the LoginBean goes to
 * mView.getUserLogin. On failure CQSubscriber's onFail runs, then mView.getUserLoginFail gets the
 * message.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.LoginContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class LoginPresenter extends LoginContract.Presenter {

    public LoginPresenter(Activity activity) {
        super(activity);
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
                // Keeps the base failure handling ahead of the view callback.
                super.onFail(e, msg);
                mView.getUserLoginFail(msg);
            }
        }));
    }
}
