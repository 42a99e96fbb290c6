/*
 * Requests all info types: subscribes a CQSubscriber to the model's Observable and registers the
 * Subscription via addSubscribe. It forwards the bean on success, or the message on failure after
 * the base onFail.
 */
package com.solmetec.maizuo.contract.fragment.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.InfoTypeBean;
import com.solmetec.maizuo.contract.fragment.InfoFramentContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class InfoFramentPresenter extends InfoFramentContract.Presenter {
    public InfoFramentPresenter(Activity mContext) {
        super(mContext);
    }

    @Override
    public void getFindAllType(Map<String, String> params) {
        addSubscribe(mModel.getFindAllType(params).subscribe(new CQSubscriber<InfoTypeBean>() {
            @Override
            public void onSuccess(InfoTypeBean data) {
                mView.getFindAllType(data);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // Calling super first keeps the base failure handling ahead of the view update.
                super.onFail(e, msg);
                mView.getFindAllTypeFail(msg);
            }
        }));
    }
}
