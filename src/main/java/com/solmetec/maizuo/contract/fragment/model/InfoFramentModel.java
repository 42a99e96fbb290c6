/*
 * Fetches all info types by passing the parameter map to the service from getRetrofit() and
 * composing the shared transition_main() transformer onto the returned Observable for the
 * presenter to subscribe to.
 */
package com.solmetec.maizuo.contract.fragment.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.InfoTypeBean;
import com.solmetec.maizuo.contract.fragment.InfoFramentContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class InfoFramentModel extends InfoFramentContract.Model {
    public InfoFramentModel(Activity mContext) {
        super(mContext);
    }

    @Override
    public Observable<InfoTypeBean> getFindAllType(Map<String, String> params) {
        return getRetrofit().getFindAllType(params)
                .compose(RxSchedulers.transition_main());
    }
}
