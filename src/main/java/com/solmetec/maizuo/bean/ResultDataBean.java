/*
 * One show as listed by the server. Every value, including the price and the times, is kept as the
 * raw string received, and nothing here parses or checks it.
 */
package com.solmetec.maizuo.bean;

/**
 * 演出项目
 */
public class ResultDataBean {

    private String projectId;
    private String projectName;
    private String projectStartTime;  //yyyy-MM-dd HH:mm:ss
    private String projectEndTime;
    private String siteName;          //场馆
    /**
     * minPrice is text such as "80"; Utils.formatTwo turns that into "80.00", but it throws on
     * empty or non-numeric text.
     */
    private String minPrice;          //最低价
    private String posterPathUrl;     //海报

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectStartTime() {
        return projectStartTime;
    }

    public void setProjectStartTime(String projectStartTime) {
        this.projectStartTime = projectStartTime;
    }

    public String getProjectEndTime() {
        return projectEndTime;
    }

    public void setProjectEndTime(String projectEndTime) {
        this.projectEndTime = projectEndTime;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getPosterPathUrl() {
        return posterPathUrl;
    }

    public void setPosterPathUrl(String posterPathUrl) {
        this.posterPathUrl = posterPathUrl;
    }
}
