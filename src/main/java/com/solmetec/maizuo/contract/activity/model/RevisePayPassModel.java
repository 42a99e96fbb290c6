/*
 * Model for RevisePayPassContract. getSendAuthCode returns a LoginBean stream and
 * getCheckPayPassCode returns a BaseBean stream, each from the getRetrofit() call of the same name
 * given the caller's map unchanged. Each Observable is composed with
 * RxSchedulers.transition_main() and returned for the presenter to subscribe.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.contract.activity.RevisePayPassContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class RevisePayPassModel extends RevisePayPassContract.Model {

    public RevisePayPassModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<LoginBean> getSendAuthCode(Map<String, String> map) {
        return getRetrofit().getSendAuthCode(map).compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<BaseBean> getCheckPayPassCode(Map<String, String> map) {
        return getRetrofit().getCheckPayPassCode(map).compose(RxSchedulers.transition_main());
    }
}
