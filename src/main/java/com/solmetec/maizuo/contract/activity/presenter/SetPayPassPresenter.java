/*
 * Presenter for SetPayPassContract. getUpdatePayPass subscribes a CQSubscriber to
 * mModel.getUpdatePayPass and registers it via addSubscribe. A success passes the BaseBean to
 * mView.getUpdatePayPass. A failure runs CQSubscriber.onFail, then sends the message to
 * mView.getUpdatePayPassFail.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.contract.activity.SetPayPassContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

public class SetPayPassPresenter extends SetPayPassContract.Presenter {

    public SetPayPassPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void getUpdatePayPass(Map<String, String> map) {
        addSubscribe(mModel.getUpdatePayPass(map).subscribe(new CQSubscriber<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.getUpdatePayPass(baseBean);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // Base handling runs first, then the view callback.
                super.onFail(e, msg);
                mView.getUpdatePayPassFail(msg);
            }
        }));
    }
}
