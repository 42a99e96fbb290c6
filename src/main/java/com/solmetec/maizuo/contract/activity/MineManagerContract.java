/*
 * Groups the view, presenter and model types for two requests: a user update and a file upload.
 * The update travels as a parameter map and returns a BaseBean; the upload travels as a single
 * multipart file part and returns a MineUserPhotoBean. Each request has its own success and
 * failure callback on the view.
 */
package com.solmetec.maizuo.contract.activity;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.MineUserPhotoBean;

import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;

public interface MineManagerContract {

    interface View extends IView {

        void getUserUpdate(BaseBean baseBean);

        void getUserUpLoad(MineUserPhotoBean mineUserPhotoBean);

        void getUserUpdateFail(String message);

        void getUserUpLoadFail(String message);

    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public Presenter(Activity mActivity) {
            super(mActivity);
        }

        public abstract void getUserUpdate(Map<String, String> map);

        /**
         * Takes one already-built multipart part, so the caller sets the file body and its form
         * field name.
         */
        public abstract void getUserUpLoad(MultipartBody.Part file);

    }


    abstract class Model extends BaseModel {

        public Model(Activity mActivity) {
            super(mActivity);
        }

        public abstract Observable<BaseBean> getUserUpdate(Map<String, String> map);

        public abstract Observable<MineUserPhotoBean> getUserUpLoad(MultipartBody.Part file);

    }
}
