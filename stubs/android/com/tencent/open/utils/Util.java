/*
 * Stand-in for the QQ open SDK's com.tencent.open.utils.Util, which no registry here serves;
 * only isEmpty, the member the app calls.
 */
package com.tencent.open.utils;

public class Util {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
