/*
 * Generic MVP activity base. onCreate removes the title, sets the subclass layout and styles the
 * status bar. It then fills mPresenter and mModel from TUtil.getT with indexes 0 and 1, attaches
 * them, and calls initView and initData. onDestroy releases the status-bar helper and detaches the
 * presenter.
 */
package com.solmetec.maizuo.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.util.TUtil;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BusinessActivity<T extends BasePresenter, M extends BaseModel> extends BaseActivity implements IView {

    public T mPresenter;
    public M mModel;
    private ImmersionBar mImmersionBar;
    protected Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setLayoutResId());
        mImmersionBar = ImmersionBar.with(this);
        // 默认为白色背景，黑色文字，根据UI背景色调整
        setStatusColorBar();
        mContext = this;
        mPresenter = TUtil.getT(this, 0,this);
        mModel = TUtil.getT(this, 1,this);
        if (mPresenter != null) {
            mPresenter.attachView(this,mModel);
        }
        // initView and initData run after attachView, so subclasses can use an attached presenter
        // in them.
        initView();
        initData();
    }

    protected abstract int setLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 设置状态栏透明
     */
    public void setTransparentStatusBar() {
        if (mImmersionBar != null) {
            // The reset clears the earlier configuration, so settings from setStatusColorBar do
            // not carry over.
            mImmersionBar.reset();
            mImmersionBar
                    .transparentStatusBar()  //透明状态栏
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusColorBar() {
        if (mImmersionBar != null) {
            mImmersionBar.reset();
            mImmersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)     //状态栏颜色
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
