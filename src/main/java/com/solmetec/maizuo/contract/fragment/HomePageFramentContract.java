/*
 * Declares the three-part contract for the home page fragment: the Model returns an Observable for
 * each request, the Presenter subscribes to it, and the View receives each result or its failure
 * message. Each of the three requests (carousel, hot projects, parent list) has a matching success
 * and fail method on the View. Each also has one Model method returning its bean and one Presenter
 * method taking the same string parameter map.
 */
package com.solmetec.maizuo.contract.fragment;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;

import java.util.Map;

import rx.Observable;

public interface HomePageFramentContract {
    interface View extends IView {
        void  getFindCarousel(FindCarouselBean data);
        void  getFindCarouselFail(String msg);
        void  getHotProjects(FindSearchPageBean data);
        void  getHotProjectsFail(String msg);
        void  getFindParentForList(FindParentBean data);
        void  getFindParentForListFail(String msg);
    }

    /**
     * Typed by the View and Model declared here, so a concrete presenter reaches both through its
     * base.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public Presenter(Activity mContext) {
            super(mContext);
        }

        public abstract void getFindCarousel(Map<String, String> params);
        public abstract void getHotProjects(Map<String, String> params);
        public abstract void getFindParentForList(Map<String, String> params);
    }

    abstract class Model extends BaseModel {
        public Model(Activity mContext) {
            super(mContext);
        }

        public abstract Observable<FindCarouselBean> getFindCarousel(Map<String, String> params);
        public abstract Observable<FindSearchPageBean> getHotProjects(Map<String, String> params);
        public abstract Observable<FindParentBean> getFindParentForList(Map<String, String> params);
    }
}
