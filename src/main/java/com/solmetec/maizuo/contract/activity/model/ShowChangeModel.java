/*
 * Model for ShowChangeContract. getFindParentForList forwards its map to the same getRetrofit()
 * call that SearchModel uses and returns the FindParentBean Observable composed with
 * RxSchedulers.transition_main().
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.contract.activity.ShowChangeContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class ShowChangeModel extends ShowChangeContract.Model {

    public ShowChangeModel(Activity context) {
        super(context);
    }

    @Override
    public Observable<FindParentBean> getFindParentForList(Map<String, String> map) {
        return getRetrofit().getFindParentForList(map).compose(RxSchedulers.transition_main());
    }
}
