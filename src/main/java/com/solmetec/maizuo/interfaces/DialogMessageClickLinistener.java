/*
 * Callback that receives the clicked View from a dialog's button.
 */
package com.solmetec.maizuo.interfaces;

import android.view.View;

public interface DialogMessageClickLinistener {
    /**
     * 按钮点击回调监听
     * @param view
     */
    void onClick(View view);
}
