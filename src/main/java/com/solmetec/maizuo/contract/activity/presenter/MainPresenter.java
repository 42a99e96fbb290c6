/*
 * Presenter for MainContract that declares no requests of its own and only passes the Activity to
 * MainContract.Presenter.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.contract.activity.MainContract;

public class MainPresenter extends MainContract.Presenter {

    public MainPresenter(Activity activity) {
        super(activity);
    }
}
