/*
 * Requests user detail through the model, registers the resulting Subscription with addSubscribe,
 * and passes the UserDetailBean to the view on success.
 */
package com.solmetec.maizuo.contract.fragment.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.contract.fragment.MineFramentContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

public class MineFramentPresenter extends MineFramentContract.Presenter {
    public MineFramentPresenter(Activity mContext) {
        super(mContext);
    }

    @Override
    public void getUserDetail() {
        addSubscribe(mModel.getUserDetail().subscribe(new CQSubscriber<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean data) {
                mView.getUserDetail(data);
            }

            // Only the base handler runs on failure; the view is not notified, since its contract
            // has no failure callback.
            @Override
            public void onFail(Throwable e, String msg) {
                super.onFail(e, msg);
            }
        }));
    }
}
