/*
 * Names one fixed file in the app cache directory, so each write replaces the previous picture.
 */
package com.solmetec.maizuo.util;

import android.content.Context;

import java.io.File;

/**
 * 头像图片文件：拍照写入、裁剪保存、上传读取的都是这一个文件
 */
public class ToolsForPhoto {

    public static String getCacheFileName(Context context) {
        return new File(context.getCacheDir(), "head_photo.jpg").getAbsolutePath();
    }
}
