/*
 * Model for SetPayPassContract. getUpdatePayPass forwards its map to the getRetrofit() call of the
 * same name and returns the BaseBean Observable, composed with RxSchedulers.transition_main() and
 * not yet subscribed.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.SetPayPassContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class SetPayPassModel extends SetPayPassContract.Model {

    public SetPayPassModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<BaseBean> getUpdatePayPass(Map<String, String> map) {
        return getRetrofit().getUpdatePayPass(map).compose(RxSchedulers.transition_main());
    }
}
