/*
 * Groups the view, presenter and model types for two requests, getSendAuthCode and
 * getCheckPayPassCode, each sent as a parameter map. The two return different types: a LoginBean
 * for the code request and a BaseBean for the check.
 */
package com.solmetec.maizuo.contract.activity;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.LoginBean;

import java.util.Map;

import rx.Observable;

public interface RevisePayPassContract {

    /**
     * One success callback and one failure callback per request, so each outcome reaches its own
     * method.
     */
    interface View extends IView {

        void getSendAuthCode(LoginBean loginBean);

        void getCheckPayPassCode(BaseBean baseBean);

        void getSendAuthCodeFail(String message);

        void getCheckPayPassCodeFail(String message);


    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public Presenter(Activity mActivity) {
            super(mActivity);
        }

        public abstract void getSendAuthCode(Map<String, String> map);

        public abstract void getCheckPayPassCode(Map<String, String> map);

    }


    abstract class Model extends BaseModel {

        public Model(Activity mActivity) {
            super(mActivity);
        }


        /**
         * Answered with a LoginBean, unlike the check below.
         */
        public abstract Observable<LoginBean> getSendAuthCode(Map<String, String> map);

        public abstract Observable<BaseBean> getCheckPayPassCode(Map<String, String> map);

    }
}
