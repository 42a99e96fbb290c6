/*
 * Requests a page of show-change items: the model's Observable is subscribed with a CQSubscriber,
 * its Subscription is handed to addSubscribe, and the result goes to the view's success or failure
 * method.
 */
package com.solmetec.maizuo.contract.fragment.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindForPageBean;
import com.solmetec.maizuo.contract.fragment.ShowChangeItemContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class ShowChangeItemPresenter extends ShowChangeItemContract.Presenter {
    public ShowChangeItemPresenter(Activity mContext) {
        super(mContext);
    }

    @Override
    public void getFindForPage(Map<String, String> params) {
        addSubscribe(mModel.getFindForPage(params).subscribe(new CQSubscriber<FindForPageBean>() {
            @Override
            public void onSuccess(FindForPageBean findForPageBean) {
                mView.getFindForPage(findForPageBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // The base onFail runs before the view is told, and only the message crosses to
                // the view.
                super.onFail(e, msg);
                mView.getFindForPageFail(msg);
            }
        }));
    }
}
