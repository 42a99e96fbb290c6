/*
 * Callback with separate hooks for a dialog's two buttons and for its dismissal.
 */
package com.solmetec.maizuo.interfaces;

/**
 * 点击监听
 */
public interface OnDialogClickListener {
    public void onFirst();
    public void onSecond();
    public void onDismiss();
}
