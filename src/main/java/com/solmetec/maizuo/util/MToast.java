/*
 * Shows short toasts through the application context, so callers need no Activity; the int form
 * looks up the string resource first.
 */
package com.solmetec.maizuo.util;

import android.widget.Toast;

import com.solmetec.maizuo.base.BaseApplication;

/**
 * 全局Toast
 */
public class MToast {

    public static void showToast(int stringId) {
        showToast(BaseApplication.getContext().getString(stringId));
    }

    public static void showToast(String string) {
        Toast.makeText(BaseApplication.getContext(), string, Toast.LENGTH_SHORT).show();
    }
}
