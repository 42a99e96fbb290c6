/*
 * Drives the home page's three requests. Each public method asks the inherited model for an
 * Observable, subscribes a CQSubscriber, and hands the Subscription to addSubscribe. On success
 * the bean goes to the matching view method. On failure the base onFail runs first and then only
 * the message goes to the view's fail method. The three requests share no state here, so they can
 * be issued in any order or together.
 */
package com.solmetec.maizuo.contract.fragment.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.contract.fragment.HomePageFramentContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class HomePageFramentPresenter extends HomePageFramentContract.Presenter {
    public HomePageFramentPresenter(Activity mContext) {
        super(mContext);
    }

    @Override
    public void getFindCarousel(Map<String, String> params) {
        addSubscribe(mModel.getFindCarousel(params).subscribe(new CQSubscriber<FindCarouselBean>() {

            @Override
            public void onSuccess(FindCarouselBean findCarouselBean) {
                mView.getFindCarousel(findCarouselBean);

            }

            @Override
            public void onFail(Throwable e, String msg) {
                // The base handler runs first, so anything it does with the error happens before
                // the view reacts.
                super.onFail(e, msg);
                mView.getFindCarouselFail(msg);
            }
        }));
    }

    @Override
    public void getHotProjects(Map<String, String> params) {
        addSubscribe(mModel.getHotProjects(params).subscribe(new CQSubscriber<FindSearchPageBean>() {

            @Override
            public void onSuccess(FindSearchPageBean data) {
                mView.getHotProjects(data);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                mView.getHotProjectsFail(msg);
            }
        }));
    }

    @Override
    public void getFindParentForList(Map<String, String> params) {
        // Same flow as the show-change screen's parent list request, but reporting to this
        // fragment's view.
        addSubscribe(mModel.getFindParentForList(params).subscribe(new CQSubscriber<FindParentBean>() {
            @Override
            public void onSuccess(FindParentBean baseBean) {
                mView.getFindParentForList(baseBean);

            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                mView.getFindParentForListFail(msg);
            }
        }));
    }
}
