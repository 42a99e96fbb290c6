package com.solmetec.maizuo.base;

/**
 * 描  述：P、V层连接的接口
 */

public interface IPresenter<T,M> {
    /**
     * 获得绑定View
     * @param view
     * @param model
     */
    void attachView(T view, M model);

    /**
     * 解绑View
     */
    void detachView();
}
