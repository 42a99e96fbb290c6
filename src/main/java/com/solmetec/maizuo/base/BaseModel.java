/*
 * Model base that keeps the Activity passed in and returns an API service created from
 * RetrofitClient.getInstance().
 */
package com.solmetec.maizuo.base;

import android.app.Activity;

import com.solmetec.maizuo.net.BaseApiService;
import com.solmetec.maizuo.net.RetrofitClient;

/**
 * 描  述：Model基类
 */

public class BaseModel implements IModel {
    protected Activity mActivity;

    /**
     * Subclasses reach the activity through mActivity.
     */
    public BaseModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 获取网络请求对象
     */
    public BaseApiService getRetrofit() {
        return RetrofitClient.getInstance().create();
    }

}
