/*
 * Inflates the layout a subclass names and builds its presenter and model from the subclass's type
 * arguments. It then wires the presenter to this view and model and lets the subclass set up views
 * and load data. On destroy it detaches the presenter, which cancels that presenter's pending
 * requests.
 */
package com.solmetec.maizuo.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmetec.maizuo.util.TUtil;

/**
 * 业务Fragment基类：布局、Presenter与Model的绑定，同BusinessActivity
 */
public abstract class BusinessFragment<T extends BasePresenter, M extends BaseModel> extends BaseFragment implements IView {

    public T mPresenter;
    public M mModel;
    protected View rootView;
    protected Activity mContext;
    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContext = getActivity();
        rootView = inflater.inflate(setLayoutResId(), container, false);
        // Type argument 0 gives the presenter and 1 gives the model, as in BusinessActivity.
        mPresenter = TUtil.getT(this, 0, mContext);
        mModel = TUtil.getT(this, 1, mContext);
        // TUtil gives null when the type arguments cannot be read or built, and the fragment then
        // runs without a presenter.
        if (mPresenter != null) {
            mPresenter.attachView(this, mModel);
        }
        // initView and initData run after rootView is inflated and the presenter is attached, so
        // they may look up views and start requests.
        initView();
        initData();
        return rootView;
    }

    protected abstract int setLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
