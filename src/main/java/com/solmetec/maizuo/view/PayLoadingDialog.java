/*
 * A centred loading dialog built from dialog_pay_loading on the dialog_transparent theme; touching
 * outside does not close it, and it dims the screen behind it to 0.3.
 */
package com.solmetec.maizuo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solmetec.maizuo.R;

public class PayLoadingDialog extends Dialog {

    public PayLoadingDialog(Context context) {
        this(context, 0);
    }

    public PayLoadingDialog(Context context, int theme) {
        // The theme parameter has no effect; dialog_transparent is always used.
        super(context, R.style.dialog_transparent);
        if (context != null) {
            if (!isShowing()) {
                setContentView(R.layout.dialog_pay_loading);
                getWindow().getAttributes().gravity = Gravity.CENTER;
                setCanceledOnTouchOutside(false);
                setScreenBrightness();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0.3 on the 0 to 1 dim scale leaves the background mostly visible.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
    }
}
