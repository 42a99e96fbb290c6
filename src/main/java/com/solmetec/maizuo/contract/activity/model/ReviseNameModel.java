/*
 * Model for ReviseNameContract. getUserUpdate makes the same getRetrofit() call as
 * MineManagerModel, forwarding the map and returning a BaseBean Observable composed with
 * RxSchedulers.transition_main().
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.ReviseNameContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class ReviseNameModel extends ReviseNameContract.Model {

    public ReviseNameModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<BaseBean> getUserUpdate(Map<String, String> map) {
        return getRetrofit().getUserUpdate(map).compose(RxSchedulers.transition_main());
    }
}
