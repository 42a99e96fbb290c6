/*
 * Reply to a WeChat Pay order request. The nested class holds six values, all kept as strings
 * exactly as received; nothing here builds, checks or signs them. getData returns null when the
 * reply lacks data.
 */
package com.solmetec.maizuo.bean;

/**
 * 微信下单返回,data 为调起微信支付所需的参数
 */
public class WeixinPayBean extends BaseBean {

    private EntryData data;

    public EntryData getData() {
        return data;
    }

    public void setData(EntryData data) {
        this.data = data;
    }

    public static class EntryData {
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        /**
         * timestamp stays a string; convert it only where a number is needed, and note that a
         * missing key leaves it null.
         */
        private String timestamp;
        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
