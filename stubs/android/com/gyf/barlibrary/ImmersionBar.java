/*
 * Stand-in for the status bar helper library com.gyf.barlibrary.ImmersionBar, which no registry
 * here serves. Written from the app's callers (BusinessActivity), with only the members they use;
 * it does the real work on the activity's window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor;
    private boolean transparent;
    private boolean darkFont;
    private float darkAlpha;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Drops every setting made since the last init. */
    public ImmersionBar reset() {
        statusBarColor = Color.BLACK;
        transparent = false;
        darkFont = false;
        darkAlpha = 0f;
        fitsSystemWindows = false;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparent = true;
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * Dark status bar icons; where the system has none (below M) the bar colour is darkened by
     * alpha instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkAlpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** @param colorRes a colour resource */
    public ImmersionBar statusBarColor(int colorRes) {
        transparent = false;
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        int color = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = ColorUtils.blendARGB(color, Color.BLACK, darkAlpha);
            }
        }
        decor.setSystemUiVisibility(ui);
        window.setStatusBarColor(color);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public void destroy() {
        reset();
    }
}
