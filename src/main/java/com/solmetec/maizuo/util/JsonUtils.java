package com.solmetec.maizuo.util;

import com.google.gson.Gson;

/**
 * Json解析
 */
public class JsonUtils {

    /**
     * Builds a fresh Gson on each call; malformed JSON throws JsonSyntaxException and a null input
     * gives null.
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
