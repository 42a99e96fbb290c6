/*
 * Presenter for ChangePasswordContract. revisePassWord subscribes a CQSubscriber to
 * mModel.revisePassWord and passes the Subscription to addSubscribe. A success hands the BaseBean
 * to mView.revisePassWordSuccess, and a failure sends only the message string to
 * mView.revisePassWordFail.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.ChangePasswordContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class ChangePassWordPresenter extends ChangePasswordContract.Presenter {

    public ChangePassWordPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void revisePassWord(Map<String, String> map) {
        addSubscribe(mModel.revisePassWord(map).subscribe(new CQSubscriber<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.revisePassWordSuccess(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // CQSubscriber's own onFail runs before the view is told.
                super.onFail(e, msg);
                mView.revisePassWordFail(msg);
            }
        }));
    }

}
