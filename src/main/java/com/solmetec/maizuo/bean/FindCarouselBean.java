/*
 * Reply for the home page carousel: a list of entries, each pairing an image address with the page
 * it opens. getData returns null when the reply carried no data, so check it before iterating.
 */
package com.solmetec.maizuo.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class FindCarouselBean extends BaseBean {

    private List<DataEntry> data;

    public List<DataEntry> getData() {
        return data;
    }

    public void setData(List<DataEntry> data) {
        this.data = data;
    }

    public static class DataEntry {
        private String imageUrl;   //图片地址
        private String relateUrl;  //点击打开的页面,相对地址或完整地址

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRelateUrl() {
            return relateUrl;
        }

        public void setRelateUrl(String relateUrl) {
            this.relateUrl = relateUrl;
        }
    }
}
