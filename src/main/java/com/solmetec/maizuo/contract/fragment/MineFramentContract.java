/*
 * Contract for loading user detail without parameters: the Model returns an Observable of
 * UserDetailBean and the Presenter delivers it to the View.
 */
package com.solmetec.maizuo.contract.fragment;

import android.app.Activity;

import com.solmetec.maizuo.base.BaseModel;
import com.solmetec.maizuo.base.BasePresenter;
import com.solmetec.maizuo.base.IView;
import com.solmetec.maizuo.bean.UserDetailBean;

import rx.Observable;

public interface MineFramentContract {
    interface View extends IView {
        /**
         * The only View callback; unlike the other contracts there is no failure method, so the
         * view hears only of success.
         */
        void  getUserDetail(UserDetailBean data);
    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public Presenter(Activity mContext) {
            super(mContext);
        }
        public abstract void getUserDetail();
    }

    abstract class Model extends BaseModel {
        public Model(Activity mContext) {
            super(mContext);
        }
        public abstract Observable<UserDetailBean> getUserDetail();
    }
}
