/*
 * Contract for fetching all info types: the Model yields an Observable of InfoTypeBean from a
 * parameter map, the Presenter subscribes, and the View gets either the bean or a failure message.
 */
package com.solmetec.maizuo.contract.fragment;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.InfoTypeBean;

import java.util.Map;

import rx.Observable;

public interface InfoFramentContract {

    interface View extends IView {
        void  getFindAllType(InfoTypeBean data);
        /**
         * Receives only the message; the Throwable stays with the presenter.
         */
        void  getFindAllTypeFail(String msg);
    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public Presenter(Activity mContext) {
            super(mContext);
        }
        public abstract void getFindAllType(Map<String, String> params);
    }

    abstract class Model extends BaseModel {
        public Model(Activity mContext) {
            super(mContext);
        }
        public abstract Observable<InfoTypeBean> getFindAllType(Map<String, String> params);
    }
}
