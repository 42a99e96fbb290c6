/*
 * Response bean for a list of ResultDataBean entries; the list starts empty rather than null.
 */
package com.solmetec.maizuo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 展映列表
 */
public class FindSearchPageBean extends BaseBean {

    private List<ResultDataBean> data = new ArrayList<>();

    public List<ResultDataBean> getData() {
        return data;
    }

    public void setData(List<ResultDataBean> data) {
        this.data = data;
    }

}
