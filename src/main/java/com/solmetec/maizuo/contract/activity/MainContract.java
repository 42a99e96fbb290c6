/*
 * Empty view, presenter and model types for the main screen, which only fix the generic types of
 * BasePresenter and the Activity constructors from the base classes.
 */
package com.solmetec.maizuo.contract.activity;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;

public interface MainContract {

    interface View extends IView {

    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public Presenter(Activity mActivity) {
            super(mActivity);
        }


    }


    abstract class Model extends BaseModel {

        public Model(Activity mActivity) {
            super(mActivity);
        }

    }
}
