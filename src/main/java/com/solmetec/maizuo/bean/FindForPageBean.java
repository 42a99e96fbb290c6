/*
 * Reply for one page of shows in a category. getData().getData() reaches the list, and either
 * level can be null when the reply lacks it.
 */
package com.solmetec.maizuo.bean;

import java.util.List;

/**
 * 分类演出列表,列表在 data.data 中
 */
public class FindForPageBean extends BaseBean {

    private PageData data;

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    public static class PageData {
        private List<ResultDataBean> data;

        public List<ResultDataBean> getData() {
            return data;
        }

        public void setData(List<ResultDataBean> data) {
            this.data = data;
        }
    }
}
