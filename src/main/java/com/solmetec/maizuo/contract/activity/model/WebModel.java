/*
 * Extends MainContract.Model exactly as MainModel does and adds nothing beyond its constructor.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.contract.activity.MainContract;

public class WebModel extends MainContract.Model {

    public WebModel(Activity context) {
        super(context);
    }
}
