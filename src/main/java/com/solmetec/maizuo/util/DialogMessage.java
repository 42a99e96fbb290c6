/*
 * Shows a one-button message dialog built from dialog_message_info; the button dismisses it and
 * then calls the optional listener. The second form reuses the first and clicks the button itself
 * after a delay.
 */
package com.solmetec.maizuo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.interfaces.DialogMessageClickLinistener;

/**
 * 提示信息对话框（布局dialog_message_info）
 */
public class DialogMessage {

    public static AlertDialog dialog(Context context, String info, final DialogMessageClickLinistener linistener) {
        View view = View.inflate(context, R.layout.dialog_message_info, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(info);
        final TextView tvDialogSubmit = (TextView) view.findViewById(R.id.tv_dialog_submit);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        tvDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener may be null; the dialog is dismissed either way before the listener
                // runs.
                if (linistener != null) {
                    linistener.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示millis毫秒后自动关闭，如同点了按钮
     */
    public static AlertDialog dialog(Context context, String info, int millis, DialogMessageClickLinistener linistener) {
        final AlertDialog dialog = dialog(context, info, linistener);
        // The first form has already shown the dialog, so its view is installed and the button can
        // be found through it.
        final TextView tvDialogSubmit = (TextView) dialog.findViewById(R.id.tv_dialog_submit);
        tvDialogSubmit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the dialog was already closed, the timed click is skipped, so the listener
                // does not run twice.
                if (dialog.isShowing()) {
                    tvDialogSubmit.performClick();
                }
            }
        }, millis);
        return dialog;
    }
}
