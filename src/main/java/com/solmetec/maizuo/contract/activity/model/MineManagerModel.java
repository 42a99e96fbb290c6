/*
 * Model for MineManagerContract with two calls. getUserUpdate sends a map of fields and returns a
 * BaseBean stream, and getUserUpLoad sends one multipart file part and returns a MineUserPhotoBean
 * stream. Both compose the getRetrofit() Observable with RxSchedulers.transition_main() and leave
 * subscribing to the presenter.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.MineUserPhotoBean;
import com.solmetec.maizuo.contract.activity.MineManagerContract;
import com.solmetec.maizuo.util.RxSchedulers;

import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;

public class MineManagerModel extends MineManagerContract.Model {

    public MineManagerModel(Activity activity) {
        super(activity);
    }

    @Override
    public Observable<BaseBean> getUserUpdate(Map<String, String> map) {
        return getRetrofit().getUserUpdate(map).compose(RxSchedulers.transition_main());
    }

    @Override
    public Observable<MineUserPhotoBean> getUserUpLoad(MultipartBody.Part file) {
        return getRetrofit().getUserUpLoad(file).compose(RxSchedulers.transition_main());
    }
}
