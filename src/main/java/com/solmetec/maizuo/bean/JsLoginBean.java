/*
 * Response bean whose data holds a single url string.
 */
package com.solmetec.maizuo.bean;

/**
 * 判断用户登录
 */
public class JsLoginBean extends BaseBean {

    private DataEntry data = new DataEntry();

    public DataEntry getData() {
        return data;
    }

    public void setData(DataEntry data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each DataEntry keeps a reference to the JsLoginBean that created
     * it.
     */
    public class DataEntry{
        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
