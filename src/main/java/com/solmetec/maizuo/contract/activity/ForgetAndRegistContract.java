package com.solmetec.maizuo.contract.activity;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.LoginBean;

import java.util.Map;

import rx.Observable;

/**
 * Groups the view, presenter and model types for three requests: getResetPassword, getSendAuthCode
 * and getRegiste. Each request appears on all three types under one name: the presenter takes a
 * parameter map, the model returns an Observable of LoginBean, and the view has a success callback
 * and a failure callback that gets a message.
 */
public interface ForgetAndRegistContract {

    interface View extends IView {

        void getResetPassword(LoginBean loginBean);

        void getSendAuthCode(LoginBean loginBean);

        void getRegiste(LoginBean loginBean);

        void getResetPasswordFail(String message);

        void getSendAuthCodeFail(String message);

        void getRegisteFail(String message);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public Presenter(Activity mActivity) {
            super(mActivity);
        }


        public abstract void getResetPassword(Map<String, String> map);

        public abstract void getSendAuthCode(Map<String, String> map);

        public abstract void getRegiste(Map<String, String> map);

    }


    /**
     * Every request here yields a LoginBean, getSendAuthCode and getRegiste included.
     */
    abstract class Model extends BaseModel {

        public Model(Activity mActivity) {
            super(mActivity);
        }


        public abstract Observable<LoginBean> getResetPassword(Map<String, String> map);

        public abstract Observable<LoginBean> getSendAuthCode(Map<String, String> map);

        public abstract Observable<LoginBean> getRegiste(Map<String, String> map);


    }
}
