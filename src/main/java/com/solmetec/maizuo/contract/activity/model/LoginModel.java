/*
 * Model for LoginContract. getUserLogin passes its map straight to the getRetrofit() login call
 * and returns that Observable composed with RxSchedulers.transition_main(), leaving subscribing to
 * the presenter.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.LoginContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class LoginModel extends LoginContract.Model {

    public LoginModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<LoginBean> getUserLogin(Map<String, String> map) {
        return getRetrofit().getUserLogin(map).compose(RxSchedulers.transition_main());
    }
}
