/*
 * A bottom-anchored dialog that inflates custom_sex_dialog and wires its cancel, first and second
 * buttons. Each button forwards to the matching OnDialogClickListener callback (onDismiss,
 * onFirst, onSecond) when a listener is set and then dismisses. Layout and listeners are set in
 * the constructor; bottom gravity, full display width and the dialog_animation style are applied
 * in onCreate when the dialog is first shown.
 */
package com.solmetec.maizuo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.interfaces.OnDialogClickListener;

/**
 * 从底部弹出的dialog
 */
public class CustomSexDialog extends Dialog {
    private Activity mActivity;
    private Context mContext;
    /**
     * Optional; with no listener set, every button just closes the dialog.
     */
    private OnDialogClickListener mListener;

    public CustomSexDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomSexDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CustomSexDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogAttributes();
    }

    private void initView(Context context) {
        mContext = context;
        // Construction fails with ClassCastException unless the context is an Activity.
        mActivity = (Activity) context;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.custom_sex_dialog, null);
        setContentView(contentView);
        registerListener(contentView);
    }

    private void registerListener(View contentView) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Callback first, dismiss second, so the listener acts while the dialog is
                        // still on screen.
                        if(null != mListener){
                            mListener.onDismiss();
                        }
                        dismiss();
                    }
                });
        contentView.findViewById(R.id.tv_first).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != mListener){
                            mListener.onFirst();
                        }
                        dismiss();
                    }
                });
        contentView.findViewById(R.id.tv_second).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != mListener){
                            mListener.onSecond();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * 方法描述：设置dialog属性
     */
    private void setDialogAttributes() {
        // Called from onCreate, after the window exists, so the bottom placement and width apply
        // on first show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.gravity = Gravity.BOTTOM;
        // 获得当前窗口的显示对象
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Width is set to the display's pixel width, making the dialog as wide as the screen.
        layoutParams.width = d.getWidth(); // 设置对话框由设备决定大小
        layoutParams.windowAnimations = R.style.dialog_animation;
        getWindow().setAttributes(layoutParams);
        // Tapping outside dismisses without any listener callback.
        setCanceledOnTouchOutside(true); // 点击界面其它区域，关闭对话框

    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        mListener = listener;
    }
}
