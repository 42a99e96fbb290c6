package com.solmetec.maizuo.downloader;

import android.support.v4.content.FileProvider;

/**
 * 程序升级下载
 */

public class MNUpdateApkFileProvider extends FileProvider {
}
