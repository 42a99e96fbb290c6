/*
 * Model for MainContract that adds nothing to MainContract.Model beyond passing the Activity to
 * its constructor.
 */
package com.solmetec.maizuo.contract.activity.model;

import android.app.Activity;

import com.solmetec.maizuo.contract.activity.MainContract;

public class MainModel extends MainContract.Model {

    public MainModel(Activity context) {
        super(context);
    }
}
