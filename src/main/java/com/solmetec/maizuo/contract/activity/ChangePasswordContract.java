/*
 * Groups the view, presenter and model types for the change-password screen; presenter and model
 * each take the Activity they serve.
 */
package com.solmetec.maizuo.contract.activity;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.BaseBean;

import java.util.Map;

import rx.Observable;

public interface ChangePasswordContract {

    /**
     * Gets the outcome of a password change: the server's BaseBean on success, or a message on
     * failure.
     */
    interface View extends IView {

        void revisePassWordSuccess(BaseBean baseBean);

        void revisePassWordFail(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public Presenter(Activity mActivity) {
            super(mActivity);
        }


        public abstract void revisePassWord(Map<String, String> map);

    }


    abstract class Model extends BaseModel {

        public Model(Activity mActivity) {
            super(mActivity);
        }


        /**
         * Sends the request parameters and emits the server response.
         */
        public abstract Observable<BaseBean> revisePassWord(Map<String, String> map);


    }
}
