/*
 * Groups the view, presenter and model types for a screen with two requests: getFindParentForList,
 * answered with a FindParentBean, and getSearchForPage, answered with a FindSearchPageBean. Both
 * take a parameter map, and each has its own success and failure callback on the view.
 */
package com.solmetec.maizuo.contract.activity;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;

import java.util.Map;

import rx.Observable;

public interface SearchContract {

    interface View extends IView {

        void getFindParentForList(FindParentBean findParentBean);

        void getSearchForPage(FindSearchPageBean findSearchPageBean);

        void getFindParentForListFail(String message);

        void getSearchForPageFail(String message);

    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public Presenter(Activity mActivity) {
            super(mActivity);
        }


        public abstract void getFindParentForList(Map<String, String> map);

        /**
         * Paging and search parameters go in the map, in the same form as the list request.
         */
        public abstract void getSearchForPage(Map<String, String> map);

    }


    abstract class Model extends BaseModel {

        public Model(Activity mActivity) {
            super(mActivity);
        }


        public abstract Observable<FindParentBean> getFindParentForList(Map<String, String> map);

        public abstract Observable<FindSearchPageBean> getSearchForPage(Map<String, String> map);


    }
}
