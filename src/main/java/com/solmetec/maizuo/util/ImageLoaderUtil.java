/*
 * Loads images into an ImageView through Glide, with one fixed style per method: a center-cropped
 * banner image, a center-cropped thumbnail with 5 dp rounded corners, or a circular user avatar
 * from a URL or a local file. Each method builds new RequestOptions with the same drawable for
 * placeholder and error, sets them as the context's request-manager defaults, then loads into the
 * view.
 */
package com.solmetec.maizuo.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solmetec.maizuo.R;

import java.io.File;

/**
 * ImageLoaderUtil 基于Glide的image加载类
 */
public class ImageLoaderUtil {
    public static void displayViewPageDefault(Context context, ImageView iv, String url) {
        RequestOptions mOption =new RequestOptions();
        mOption.centerCrop();
        mOption.placeholder(R.mipmap.img_loading_viewpager_deault);
        mOption.error(R.mipmap.img_loading_viewpager_deault);
        Glide.with(context).setDefaultRequestOptions(mOption).load(url).into(iv);
    }
    public static void display(Context context, ImageView iv, String url) {
        RequestOptions mOption =new RequestOptions();
        mOption.placeholder(R.mipmap.img_loading_deault);
        mOption.error(R.mipmap.img_loading_deault);
        // The 5 dp radius is converted to pixels for the screen density by Utils.dip2px before the
        // transformation is built.
        mOption.transform(new RoundedCorners(Utils.dip2px(context,5)));
        mOption.centerCrop();
        Glide.with(context).setDefaultRequestOptions(mOption).load(url).into(iv);
    }
    public static void displayUserHead(Context context, ImageView iv, String url) {
        // Clearing the view first cancels any load still pending into it, so a slower earlier
        // avatar request cannot replace this one.
        Glide.with(context).clear(iv);
        RequestOptions mOption =new RequestOptions();
        mOption.centerCrop();
        mOption.placeholder(R.mipmap.user_photo_default);
        mOption.error(R.mipmap.user_photo_default);
        mOption.circleCrop();
        Glide.with(context).setDefaultRequestOptions(mOption).load(url).into(iv);
    }

    public static void displayUserHead(Context context, ImageView iv, File file){
        Glide.with(context).clear(iv);
        RequestOptions mOption =new RequestOptions();
        mOption.centerCrop();
        // Both caches are bypassed because a local avatar file can be rewritten at the same path,
        // and a cached decode would keep showing the old picture.
        mOption.skipMemoryCache(true);  //不让glide使用缓存
        mOption.diskCacheStrategy(DiskCacheStrategy.NONE);
        mOption.placeholder(R.mipmap.user_photo_default);
        mOption.error(R.mipmap.user_photo_default);
        mOption.circleCrop();
        Glide.with(context).setDefaultRequestOptions(mOption).load(file).into(iv);
    }
}
