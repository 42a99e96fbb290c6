package com.solmetec.maizuo.downloader.http;

/**
 * 文件下载UI回调
 */

public abstract class AbsFileProgressCallback {

    /**
     * 下载之前回调
     */
    public abstract void onStart();

    /**
     * 正在下载显示回调
     * @param currentSize  大小
     * @param totalSize  整体大小
     * @param progress  进度标志
     */
    public abstract void onProgress(long currentSize, long totalSize, boolean progress);

    /**
     * 下载成功
     * @param absPath 文件地址
     */
    public abstract void onSuccess(String absPath);

    /**
     * 下载失败
     */
    public abstract void onFailed(String reason);

    /**
     * 下载取消
     */
    public abstract void onCancle();

}
