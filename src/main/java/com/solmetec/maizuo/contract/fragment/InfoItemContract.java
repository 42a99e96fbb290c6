/*
 * Contract for loading a page of news items: the Model turns a parameter map into an Observable of
 * InfoItemBean, the Presenter subscribes to it, and the View is handed the bean or, on failure, a
 * message.
 */
package com.solmetec.maizuo.contract.fragment;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.InfoItemBean;

import java.util.Map;

import rx.Observable;

public interface InfoItemContract {

    interface View extends IView {
        void  getNewsFindForPage(InfoItemBean data);
        /**
         * Called instead of getNewsFindForPage when the request fails.
         */
        void  getNewsFindForPageFail(String msg);
    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public Presenter(Activity mContext) {
            super(mContext);
        }
        public abstract void getNewsFindForPage(Map<String, String> params);
    }

    abstract class Model extends BaseModel {
        public Model(Activity mContext) {
            super(mContext);
        }
        public abstract Observable<InfoItemBean> getNewsFindForPage(Map<String, String> params);
    }
}
