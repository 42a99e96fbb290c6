/*
 * Small helpers: empty-text checks, a Base64 round trip of text, phone and password checks, dp
 * conversion, price formatting and an installed-app check.
 */
package com.solmetec.maizuo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Only null or length 0 count as empty; " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 本地保存前编码，与decode互逆
     */
    public static String encode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Null or empty input gives "", and decode maps "" back to "", so the pair round-trips;
        // for example "ab" encodes to "YWI=".
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(str, Base64.NO_WRAP), UTF_8);
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String mobile) {
        // For example "13812345678" matches, while "12812345678" or any 10-digit number does not.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.3dp at density 2.0 is 20.6
        // + 0.5 = 21.1, which gives 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 密码强度：数字、字母、其他字符，含一类为弱(1)，两类为中(2)，三类为强(3)
     */
    public static int checkPasswordLevel(String password) {
        boolean digit = false, letter = false, other = false;
        // password must not be null; non-ASCII letters count as other characters.
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        int level = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        // Empty text sets no flag, and the max with 1 still reports weak. For example "abc123"
        // gives 2 and "abc123!" gives 3.
        return Math.max(level, 1);
    }

    /**
     * 价格保留两位小数
     */
    public static String formatTwo(String price) {
        // "12.5" gives "12.50"; null, empty or non-numeric text throws. Locale.CHINA fixes the
        // decimal separator as '.'.
        return String.format(Locale.CHINA, "%.2f", Double.parseDouble(price));
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // NameNotFoundException means no package of that name is installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
