/*
 * Loads a page of news items: the parameter map goes straight to the service's getNewsFindForPage,
 * and the resulting Observable gets the shared transition_main() transformer before the presenter
 * subscribes.
 */
package com.solmetec.maizuo.contract.fragment.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.InfoItemBean;
import com.solmetec.maizuo.contract.fragment.InfoItemContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class InfoItemFramentModel extends InfoItemContract.Model {
    public InfoItemFramentModel(Activity mContext) {
        super(mContext);
    }

    @Override
    public Observable<InfoItemBean> getNewsFindForPage(Map<String, String> params) {
        return getRetrofit().getNewsFindForPage(params)
                .compose(RxSchedulers.transition_main());
    }
}
