/*
 * Supplies the home page's three network requests. Each one calls the service from getRetrofit()
 * with the caller's parameter map unchanged and returns its Observable with thread scheduling
 * applied, ready for a presenter to subscribe.
 */
package com.solmetec.maizuo.contract.fragment.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.contract.fragment.HomePageFramentContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageFramentModel extends HomePageFramentContract.Model {

    public HomePageFramentModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<FindCarouselBean> getFindCarousel(Map<String, String> params) {
        // The carousel request sets its threads inline: work is subscribed on a new thread and
        // results are observed on the Android main thread, so the view callbacks may touch UI.
        return getRetrofit().getFindCarousel(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<FindSearchPageBean> getHotProjects(Map<String, String> params) {
        // The other two requests share their scheduling through the RxSchedulers.transition_main()
        // transformer instead.
        return getRetrofit().getHotProjects(params)
                .compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<FindParentBean> getFindParentForList(Map<String, String> params) {
        return getRetrofit().getFindParentForList(params)
                .compose(RxSchedulers.transition_main());
    }
}
