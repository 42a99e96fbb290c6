/*
 * Requests one page of show-change items by forwarding the parameter map to the service's
 * getFindForPage and composing transition_main() onto the Observable the presenter will subscribe
 * to.
 */
package com.solmetec.maizuo.contract.fragment.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindForPageBean;
import com.solmetec.maizuo.contract.fragment.ShowChangeItemContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class ShowChangeItemModel extends ShowChangeItemContract.Model {
    public ShowChangeItemModel(Activity mContext) {
        super(mContext);
    }

    @Override
    public Observable<FindForPageBean> getFindForPage(Map<String, String> params) {
        return getRetrofit().getFindForPage(params)
                .compose(RxSchedulers.transition_main());
    }
}
