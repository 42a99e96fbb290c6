/*
 * Stand-in for the share / third-party sign-in service's entry point (com.umeng.socialize),
 * which no registry here serves: get(Context) keeps one instance for the application.
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }
}
