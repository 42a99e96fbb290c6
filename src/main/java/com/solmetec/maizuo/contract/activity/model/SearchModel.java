/*
 * Model for SearchContract. getFindParentForList yields a FindParentBean and getSearchForPage
 * yields a FindSearchPageBean, each from the getRetrofit() call of the same name with the map as
 * given. Both are composed with RxSchedulers.transition_main(), and getFindParentForList is the
 * same call that ShowChangeModel makes.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.contract.activity.SearchContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class SearchModel extends SearchContract.Model {

    public SearchModel(Activity context) {
        super(context);
    }

    @Override
    public Observable<FindParentBean> getFindParentForList(Map<String, String> map) {
        return getRetrofit().getFindParentForList(map).compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<FindSearchPageBean> getSearchForPage(Map<String,String> map) {
        return getRetrofit().getSearchForPage(map).compose(RxSchedulers.transition_main());
    }
}
