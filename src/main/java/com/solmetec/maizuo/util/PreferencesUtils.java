package com.solmetec.maizuo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.solmetec.maizuo.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * Static helpers over one SharedPreferences file. Every write calls commit(), which blocks until
 * the value is written and returns a success flag that these methods do not check.
 */
public class PreferencesUtils {
    /**
     * Default file name for every method without a fileName parameter. Changing it makes values
     * already stored under the old name unreachable.
     */
    private static String fileName = BaseApplication.class.getName();

    /**
     * 根据key存储long型数据
     *
     * @param con
     * @param dataName key
     * @param data     待存储数据
     * @return 无
     */
    public static void writeLong(Context con, String dataName, long data) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(dataName, data);
        editor.commit();

    }


    /**
     * 跟据key存入需储存的值
     *
     * @param con 上下文
     * @param dataName key
     * @param data 需储存的值
     */
    public static void writeString(Context con, String dataName, String data) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(dataName, data);
        editor.commit();
    }



    /**
     * 根据key存储int型数据
     *
     * @param con
     * @param dataName key
     * @param data     待存储的数据
     * @return 无
     */
    public static void writeInt(Context con, String dataName, int data) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(dataName, data);
        editor.commit();

    }

    /**
     * 根据key存储Boolean型数据
     *
     * @param con
     * @param dataName key
     * @param data     待存储的数据
     * @return 无
     */
    public static void writeBoolean(Context con, String dataName, Boolean data) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(dataName, data);
        editor.commit();

    }

    /**
     * 根据key存储Boolean型数据
     *
     * @param con
     * @param fileName 数据所存入的文件名
     * @param dataName key
     * @param data     待存储的数据
     * @return 无
     */
    public static void writeBoolean(Context con, String fileName, String dataName, Boolean data) {
        // Writes to the file the caller names, not the default one. Read it back with the
        // getBoolean overload given the same file name.
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(dataName, data);
        editor.commit();

    }

    /**
     * 根据key取出Boolean型数据
     *
     * @param con
     * @param fileName    取出数据的文件名
     * @param dataName    key
     * @param defaultData 默认值
     */
    public static Boolean getBoolean(Context con, String fileName, String dataName, Boolean defaultData) {
        // defaultData and, in writeBoolean, data are unboxed to boolean, so passing null throws
        // NullPointerException.
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean(dataName, defaultData);
    }

    /**
     * 根据key取出int型数据
     *
     * @param con
     * @param defaultData 默认值
     * @param dataName    key
     */
    public static int getInt(Context con, String dataName, int defaultData) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If dataName was stored with another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return sp.getInt(dataName, defaultData);
    }

    /**
     * 根据key取出String型数据,参数为上下文,key和默认值string
     *
     * @param con
     * @param defaultData 默认值
     * @param dataName    key
     */
    public static String getString(Context con, String dataName, String defaultData) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(dataName, defaultData);
    }

    /**
     * 跟据key从指定文件取出已存储好的值
     *
     * @param con         上下文
     * @param fileName    数据存于的文件名
     * @param dataName    key
     * @param defaultData 默认值
     */
    public static String getString(Context con, String fileName, String dataName, String defaultData) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(dataName, defaultData);
    }

    /**
     * 根据key取出long型数据,参数为上下文,key和默认值long
     *
     * @param con
     * @param defaultData 默认值
     * @param dataName    key
     */
    public static long getLong(Context con, String dataName, long defaultData) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(dataName, defaultData);
    }

    /**
     * 获取所有存储好的key与value
     *
     * @param con 上下文
     */
    public static Map getAll(Context con) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Covers only the default file, including the Base64 strings written by writeModel.
        return sp.getAll();
    }

    /**
     * 删除某个存值
     *
     * @param con
     * @param key
     * @return 无
     */
    public static void deleteDataForKey(Context con, String key) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 删除存入的所有值
     *
     * @param con 上下文
     * @return 无
     */
    public static void deleteAll(Context con) {
        SharedPreferences sp = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the default file, saved models included. Files named through the
        // fileName overloads are untouched.
        editor.clear();
        editor.commit();
    }


    /**
     * 使用SharedPreferences保存对象的方法
     *
     * @param context 上下文
     * @param key     key
     * @param object  保存的对象
     */
    public static void writeModel(Context context, String key, Object object) {
        // The object and all its fields must be Serializable. Otherwise writeObject throws an
        // IOException, the catch prints it, and nothing is stored.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        //将对象序列化为字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //该句是将对象序列化
            oos.writeObject(object);
            //将字节数组转换为String类型的数据
            String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            sp.edit().putString(key, objBase64).commit();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用SharedPreferences获取对象的方法
     *
     * @param context 上下文
     * @param key     存储时使用的key
     */
    public static Object getModel(Context context, String key) {
        Object o = null;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String objBase64 = sp.getString(key, null);
        // A missing or empty value gives null without touching the streams.
        if (!TextUtils.isEmpty(objBase64)) {
            //读取字节
            byte[] base64Bytes = Base64.decode(objBase64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            try {
                //再次封装
                ObjectInputStream ois = new ObjectInputStream(bais);
                //读取对象
                o = ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null means either "never stored" or "could not be read". Callers cast the result to
            // the type they stored.
            return o;
        }
        return o;
    }

}
