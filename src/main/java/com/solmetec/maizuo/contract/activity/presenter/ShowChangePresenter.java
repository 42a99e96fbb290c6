/*
 * Fetches the parent list for the show-change screen. The model's Observable is subscribed with a
 * CQSubscriber, its Subscription is handed to addSubscribe, and the outcome goes to the view's
 * success or failure method.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.contract.activity.ShowChangeContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class ShowChangePresenter extends ShowChangeContract.Presenter{

    public ShowChangePresenter(Activity mContext) {
        super(mContext);
    }

    @Override
    public void getFindParentForList(Map<String, String> params) {
        addSubscribe(mModel.getFindParentForList(params).subscribe(new CQSubscriber<FindParentBean>() {
            @Override
            public void onSuccess(FindParentBean baseBean) {
                mView.getFindParentForList(baseBean);

            }

            @Override
            public void onFail(Throwable e, String msg) {
                // The base handler runs before the view is told, so its own failure handling
                // always comes first; only the message reaches the view.
                super.onFail(e, msg);
                mView.getFindParentForListFail(msg);
            }
        }));
    }
}
