/*
 * A centred password dialog built from dialog_pay_password on the dialog_transparent theme; it
 * cannot be closed by touching outside, dims what lies behind it to 0.3, and exposes its password
 * field through getEditText.
 */
package com.solmetec.maizuo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.solmetec.maizuo.R;

public class PayDialog extends Dialog {
    private EditText et_password;

    public PayDialog(Context context) {
        this(context, 0);
    }

    public PayDialog(Context context, int theme) {
        // The theme argument is not used; every instance gets dialog_transparent, so the
        // one-argument constructor's 0 changes nothing.
        super(context, R.style.dialog_transparent);
        if (context != null) {
            if (!isShowing()) {
                setContentView(R.layout.dialog_pay_password);
                et_password = (EditText) findViewById(R.id.et_password);
                getWindow().getAttributes().gravity = Gravity.CENTER;
                setCanceledOnTouchOutside(false);
                setScreenBrightness();
            }
        }
    }

    public EditText getEditText() {
        return et_password;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount runs from 0, no dimming, to 1, fully dark; 0.3 darkens the background only
        // lightly.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
    }

}
