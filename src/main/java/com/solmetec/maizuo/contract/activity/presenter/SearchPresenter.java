/*
 * Presenter for SearchContract with two requests: getFindParentForList returns a FindParentBean
 * and getSearchForPage returns a FindSearchPageBean. Each subscribes a CQSubscriber to the mModel
 * call of the same name and hands the Subscription to addSubscribe. On success it forwards the
 * bean to the matching view method. On failure it runs CQSubscriber.onFail and then gives the
 * message to the view's Fail method. The two calls share no state.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.contract.activity.SearchContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class SearchPresenter extends SearchContract.Presenter {

    public SearchPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void getFindParentForList(Map<String, String> map) {
        addSubscribe(mModel.getFindParentForList(map).subscribe(new CQSubscriber<FindParentBean>() {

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

    @Override
    public void getSearchForPage(Map<String, String> map) {
        addSubscribe(mModel.getSearchForPage(map).subscribe(new CQSubscriber<FindSearchPageBean>() {

            @Override
            public void onSuccess(FindSearchPageBean findForPageBean) {
                mView.getSearchForPage(findForPageBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // The view gets msg only, and in this method the Throwable is passed only to
                // CQSubscriber.onFail.
                super.onFail(e, msg);
                mView.getSearchForPageFail(msg);
            }
        }));
    }
}
