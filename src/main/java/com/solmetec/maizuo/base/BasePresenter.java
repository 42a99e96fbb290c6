/*
 * Holds the Activity, view and model of one screen and collects the Rx subscriptions of its
 * requests, so that detachView can cancel every request still running. Call attachView before
 * anything reads mView or mModel; both are null again after detachView.
 */
package com.solmetec.maizuo.base;

import android.app.Activity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 描  述：Presenter基类，持有View和Model，管理请求的订阅
 */
public abstract class BasePresenter<V, M> implements IPresenter<V, M> {

    protected Activity mContext;
    protected V mView;
    protected M mModel;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BasePresenter(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void attachView(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * 解绑View，并结束所有未完成的请求
     */
    @Override
    public void detachView() {
        // clear() unsubscribes everything but leaves the composite usable, so after a later
        // attachView, addSubscribe still works.
        mSubscriptions.clear();
        mView = null;
        mModel = null;
    }

    /**
     * 登记请求的订阅，解绑时一并取消
     */
    protected void addSubscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
