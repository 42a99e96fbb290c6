/*
 * Model for QuickLoginContract with getSendAuthCode and getUserLogin, the same getRetrofit() calls
 * that ForgetAndRegistModel and LoginModel use. Each passes its map unchanged and returns the
 * LoginBean Observable, composed with RxSchedulers.transition_main() and not yet subscribed.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.QuickLoginContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class QuickLoginModel extends QuickLoginContract.Model {

    public QuickLoginModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<LoginBean> getSendAuthCode(Map<String, String> map) {
        return getRetrofit().getSendAuthCode(map).compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<LoginBean> getUserLogin(Map<String, String> map) {
        return getRetrofit().getUserLogin(map).compose(RxSchedulers.transition_main());
    }
}
