/*
 * Gives a transformer for compose() that subscribes upstream on the io scheduler and delivers
 * results on the Android main thread, so subscribers may update views. Each call returns a new
 * transformer.
 */
package com.solmetec.maizuo.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换：请求在io线程，结果回到Android主线程
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> transition_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
