/*
 * Model for ChangePasswordContract. revisePassWord hands its map unchanged to the getRetrofit()
 * call of the same name, composes the result with RxSchedulers.transition_main(), and leaves
 * subscribing to the presenter.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.ChangePasswordContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class ChangePassWordModel extends ChangePasswordContract.Model {

    public ChangePassWordModel(Activity context) {
        super(context);
    }

    @Override
    public Observable<BaseBean> revisePassWord(Map<String, String> map) {
        return getRetrofit().getRevisePassWord(map).compose(RxSchedulers.transition_main());
    }
}
