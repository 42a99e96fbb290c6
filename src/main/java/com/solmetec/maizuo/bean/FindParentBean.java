/*
 * Response bean holding a list of show types, each a name and ID pair, all Serializable.
 */
package com.solmetec.maizuo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展映类型
 */
public class FindParentBean extends BaseBean implements Serializable {

    /**
     * Starts as an empty list rather than null, so callers can iterate without a null check until
     * something replaces it.
     */
    private List<ShowType> data = new ArrayList<>();

    public List<ShowType> getData() {
        return data;
    }

    public void setData(List<ShowType> data) {
        this.data = data;
    }

    /**
     * Serializable so the list's elements can be written when the outer bean is serialized.
     */
    public static class ShowType implements Serializable{
        private String showTypeName;
        private String showTypeId;

        public String getShowTypeName() {
            return showTypeName;
        }

        public void setShowTypeName(String showTypeName) {
            this.showTypeName = showTypeName;
        }

        public String getShowTypeId() {
            return showTypeId;
        }

        public void setShowTypeId(String showTypeId) {
            this.showTypeId = showTypeId;
        }
    }
}
