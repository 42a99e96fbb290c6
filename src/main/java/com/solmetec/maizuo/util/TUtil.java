/*
 * Creates an object from one type argument of a class's generic superclass, calling that type's
 * constructor that takes an Activity, and gives null whenever this cannot be done.
 */
package com.solmetec.maizuo.util;

import android.app.Activity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 根据泛型参数创建Presenter、Model实例
 */
public class TUtil {

    /**
     * @param o 声明了泛型参数的对象
     * @param i 第几个泛型参数
     * @return 用Activity构造的实例；没有泛型参数（原始类型）时为null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i, Activity activity) {
        // Only the direct superclass of o's class is read, so o's own class must declare the type
        // arguments; a further subclass sees a non-generic superclass and gets null.
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            Class<T> clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[i];
            // Needs a public constructor taking one Activity. A missing constructor, an index past
            // the arguments, or an argument that is not a plain class throws; the exception is
            // logged and null is returned.
            return clazz.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.d(e.toString());
            return null;
        }
    }
}
