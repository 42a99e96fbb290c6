/*
 * A dialog shown at the bottom of the screen with three buttons from custom_dialog: cancel, first
 * and second. The content view and click handlers are set up in the constructor, while the window
 * settings (bottom gravity, full display width, the dialog_animation style) are applied in
 * onCreate, which runs when the dialog is first shown. Each button calls its matching
 * OnDialogClickListener method if a listener is set, then dismisses the dialog.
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
public class CustomDialog extends Dialog {
    private Activity mActivity;
    private Context mContext;
    /**
     * Set through setOnDialogClickListener; while null, the buttons only dismiss.
     */
    private OnDialogClickListener mListener;

    public CustomDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
        // The cast requires an Activity context; any other Context makes construction throw
        // ClassCastException.
        mActivity = (Activity) context;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.custom_dialog, null);
        setContentView(contentView);
        registerListener(contentView);
    }

    private void registerListener(View contentView) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called before dismiss(), so its callback runs while the
                        // dialog is still showing.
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
        // Runs from onCreate rather than the constructor, so these window settings take effect
        // when the dialog is first shown.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.gravity = Gravity.BOTTOM;
        // 获得当前窗口的显示对象
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Display.getWidth gives the full display width in pixels, so the dialog spans the screen.
        layoutParams.width = d.getWidth(); // 设置对话框由设备决定大小
        layoutParams.windowAnimations = R.style.dialog_animation;
        getWindow().setAttributes(layoutParams);
        // A touch outside closes the dialog without calling any mListener method.
        setCanceledOnTouchOutside(true); // 点击界面其它区域，关闭对话框

    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        mListener = listener;
    }
}
