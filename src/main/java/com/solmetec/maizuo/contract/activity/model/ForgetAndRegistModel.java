/*
 * Model for ForgetAndRegistContract with three request methods built the same way. Each passes its
 * map unchanged to the getRetrofit() call of the same name, composes that Observable with
 * RxSchedulers.transition_main(), and returns it without subscribing. All three answer with a
 * LoginBean.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.ForgetAndRegistContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class ForgetAndRegistModel extends ForgetAndRegistContract.Model {

    public ForgetAndRegistModel(Activity context) {
        super(context);
    }

    @Override
    public Observable<LoginBean> getResetPassword(Map<String, String> map) {
        return getRetrofit().getResetPassword(map).compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<LoginBean> getRegiste(Map<String, String> map) {
        return getRetrofit().getRegiste(map).compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<LoginBean> getSendAuthCode(Map<String, String> map) {
        // QuickLoginModel and RevisePayPassModel make the same service call.
        return getRetrofit().getSendAuthCode(map).compose(RxSchedulers.transition_main());
    }
}
