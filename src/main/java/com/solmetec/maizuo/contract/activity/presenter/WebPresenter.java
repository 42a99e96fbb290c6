/*
 * Presenter for the main contract that adds nothing beyond passing the activity to its base.
 */
package com.solmetec.maizuo.contract.activity.presenter;

import android.app.Activity;

import com.solmetec.maizuo.contract.activity.MainContract;

public class WebPresenter extends MainContract.Presenter {

    public WebPresenter(Activity mContext) {
        super(mContext);
    }
}
