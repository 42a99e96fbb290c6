/*
 * Presenter for MineManagerContract covering two independent requests: getUserUpdate for a field
 * map and getUserUpLoad for one multipart file part. Each subscribes a CQSubscriber to the
 * matching mModel call and registers the Subscription with addSubscribe. On success it forwards
 * the result bean to the view method of the same name. On failure it runs CQSubscriber.onFail and
 * then calls the view's Fail method with the message.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.MineUserPhotoBean;
import com.solmetec.maizuo.contract.activity.MineManagerContract;
import com.solmetec.maizuo.net.rxjava.CQSubscriber;

import java.util.Map;

import okhttp3.MultipartBody;

public class MineManagerPresenter extends MineManagerContract.Presenter {

    public MineManagerPresenter(Activity activity) {
        super(activity);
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
                super.onFail(e, msg);
                mView.getUserUpdateFail(msg);
            }
        }));
    }

    @Override
    public void getUserUpLoad(MultipartBody.Part file) {
        addSubscribe(mModel.getUserUpLoad(file).subscribe(new CQSubscriber<MineUserPhotoBean>() {

            @Override
            public void onSuccess(MineUserPhotoBean data) {
                mView.getUserUpLoad(data);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // The upload failure also reaches the view as msg only, and in this method the
                // Throwable is passed only to CQSubscriber.onFail.
                super.onFail(e, msg);
                mView.getUserUpLoadFail(msg);
            }
        }));
    }
}
