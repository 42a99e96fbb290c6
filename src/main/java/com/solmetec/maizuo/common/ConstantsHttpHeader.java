/*
 * Builds request header maps from static client identity fields that other code may reassign, such
 * as the session token and user id. Each call creates a new map, so later changes to the fields
 * show up in headers built afterwards.
 */
package com.solmetec.maizuo.common;

import com.solmetec.maizuo.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ConstantsHttpHeader {

    public static  String platform_id="1";
    public static  String token_source="maizuo_app";
    public static  String sale_channel="3";
    public static  String AppVersion="2.0.0";

    public static  String app_token="";
    public static  String user_id="";


    /**
     * Same headers as the upload map plus a JSON content type.
     */
    public static Map<String, String> getHeadMap() {

        Map<String, String> map = getUpLoadHeadMap();
        map.put("Content-Type","application/json;charset=UTF-8");

        return map;
    }


    public static Map<String, String> getUpLoadHeadMap() {

        Map<String, String> map = new HashMap<>();
        map.put("platform_id", platform_id);
        map.put("tokenSource", token_source);
        map.put("sale_channel", sale_channel);
        map.put("app_version", AppVersion);
        map.put("AppVersion", AppVersion);
        map.put("appToken", Utils.decode(app_token));
        map.put("userId",Utils.decode(user_id));

        return map;
    }
}
