/*
 * Requests user detail from the service returned by getRetrofit(), with no parameters, and applies
 * the shared transition_main() transformer to the Observable handed to the presenter.
 */
package com.solmetec.maizuo.contract.fragment.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.contract.fragment.MineFramentContract;
import com.solmetec.maizuo.util.RxSchedulers;

import rx.Observable;

public class MineFramentModel extends MineFramentContract.Model {
    public MineFramentModel(Activity mContext) {
        super(mContext);
    }

    @Override
    public Observable<UserDetailBean> getUserDetail() {
        return getRetrofit().getUserDetail()
                .compose(RxSchedulers.transition_main());
    }
}
