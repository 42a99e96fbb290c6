package com.solmetec.maizuo.bean;

import java.util.List;

public class InfoItemBean extends BaseBean {

    /**
     * Has no initializer, unlike FindParentBean's list, so getData returns null until setData is
     * called.
     */
    private List<DataItemBean> data;

    public List<DataItemBean> getData() {
        return data;
    }

    public void setData(List<DataItemBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so items can be created without an enclosing InfoItemBean.
     */
    public static class DataItemBean {
        private String newsInfoId;
        private String newsName;
        private String newsImageUrl;
        /**
         * Times are kept as raw strings, and no parsing or formatting happens here.
         */
        private String newsTime;
        private String newsDetailUrl;
        private String fromDate;
        private String copyrightFrom;
        /**
         * Held as a String, so any numeric use needs parsing by the caller.
         */
        private String newsView;

        public String getNewsView() {
            return newsView;
        }

        public void setNewsView(String newsView) {
            this.newsView = newsView;
        }

        public String getCopyrightFrom() {
            return copyrightFrom;
        }

        public void setCopyrightFrom(String copyrightFrom) {
            this.copyrightFrom = copyrightFrom;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getNewsInfoId() {
            return newsInfoId;
        }

        public void setNewsInfoId(String newsInfoId) {
            this.newsInfoId = newsInfoId;
        }

        public String getNewsName() {
            return newsName;
        }

        public void setNewsName(String newsName) {
            this.newsName = newsName;
        }

        public String getNewsImageUrl() {
            return newsImageUrl;
        }

        public void setNewsImageUrl(String newsImageUrl) {
            this.newsImageUrl = newsImageUrl;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public String getNewsDetailUrl() {
            return newsDetailUrl;
        }

        public void setNewsDetailUrl(String newsDetailUrl) {
            this.newsDetailUrl = newsDetailUrl;
        }
    }
}
