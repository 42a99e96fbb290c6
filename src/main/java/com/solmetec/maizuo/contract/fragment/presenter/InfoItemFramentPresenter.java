/*
 * Requests a page of news: the model's Observable is subscribed with a CQSubscriber whose
 * Subscription goes to addSubscribe. Success forwards the InfoItemBean to the view, and failure
 * forwards only the message after the base onFail.
 */
package com.solmetec.maizuo.contract.fragment.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.InfoItemBean;
import com.solmetec.maizuo.contract.fragment.InfoItemContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class InfoItemFramentPresenter extends InfoItemContract.Presenter {
    public InfoItemFramentPresenter(Activity mContext) {
        super(mContext);
    }

    @Override
    public void getNewsFindForPage(Map<String, String> params) {
        addSubscribe(mModel.getNewsFindForPage(params).subscribe(new CQSubscriber<InfoItemBean>() {
            @Override
            public void onSuccess(InfoItemBean data) {
                mView.getNewsFindForPage(data);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
                // The Throwable is not passed on; the view sees just the message.
                mView.getNewsFindForPageFail(msg);
            }
        }));
    }
}
