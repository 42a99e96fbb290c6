/*
 * Plain screen that shows the activity_service layout; it binds no views and loads no data.
 */
package com.solmetec.maizuo.ui;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;

public class ServiceActivity extends BusinessActivity {

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
