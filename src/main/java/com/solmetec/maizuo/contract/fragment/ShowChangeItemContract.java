/*
 * Contract for loading one page of show-change items: the Model maps a parameter map to an
 * Observable of FindForPageBean, the Presenter subscribes, and the View receives the bean or a
 * failure message.
 */
package com.solmetec.maizuo.contract.fragment;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.FindForPageBean;

import java.util.Map;

import rx.Observable;

public interface ShowChangeItemContract {
    interface View extends IView {
        void  getFindForPage(FindForPageBean data);
        /**
         * Called in place of getFindForPage when the request fails, with only the message.
         */
        void  getFindForPageFail(String msg);
    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public Presenter(Activity mContext) {
            super(mContext);
        }
        public abstract void getFindForPage(Map<String, String> params);
    }

    abstract class Model extends BaseModel {
        public Model(Activity mContext) {
            super(mContext);
        }
        public abstract Observable<FindForPageBean> getFindForPage(Map<String, String> params);
    }
}
