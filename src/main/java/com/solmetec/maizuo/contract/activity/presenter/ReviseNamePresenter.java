/*
 * Presenter for ReviseNameContract, mirroring MineManagerPresenter.getUserUpdate. getUserUpdate
 * subscribes a CQSubscriber to mModel.getUserUpdate and registers the Subscription via
 * addSubscribe. It reports the BaseBean to mView.getUserUpdate on success, or runs
 * CQSubscriber.onFail and then sends the message to mView.getUserUpdateFail.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.ReviseNameContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class ReviseNamePresenter extends ReviseNameContract.Presenter{

    public ReviseNamePresenter(Activity context) {
        super(context);
    }

    @Override
    public void getUserUpdate(Map<String, String> map) {
        addSubscribe(mModel.getUserUpdate(map).subscribe(new CQSubscriber<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.getUserUpdate(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // Base failure handling precedes the view callback.
                super.onFail(e, msg);
                mView.getUserUpdateFail(msg);
            }
        }));
    }
}
