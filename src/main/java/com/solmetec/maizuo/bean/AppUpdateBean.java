/*
 * Holds the reply to an app new-version request: the BaseBean fields plus a nested AppUpdateInfo
 * carrying the latest version number, a force-update flag, the tip text and a download link, all
 * read and written through plain getters and setters.
 */
package com.solmetec.maizuo.bean;

import java.io.Serializable;

/**
 * app新版本请求回调
 */
public class AppUpdateBean extends BaseBean implements Serializable{

    /**
     * Starts as an empty AppUpdateInfo instead of null, so getData() gives zero versions and null
     * strings until setData replaces it.
     */
    private AppUpdateInfo data=new AppUpdateInfo();

    public AppUpdateInfo getData() {
        return data;
    }

    public void setData(AppUpdateInfo data) {
        this.data = data;
    }

    public static class AppUpdateInfo implements Serializable{
        private int newVersion;//最新版本
        private int forceUpGrade;//是否强制更新
        private String tip;//更新提示内容
        private String downLoadUrl;//更新链接


        public int getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(int newVersion) {
            this.newVersion = newVersion;
        }

        public int getForceUpGrade() {
            return forceUpGrade;
        }

        public void setForceUpGrade(int forceUpGrade) {
            this.forceUpGrade = forceUpGrade;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }
    }
}
