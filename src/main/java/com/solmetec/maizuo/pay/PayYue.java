/*
 * Balance payment flow driven by the three-argument pay. It keeps the context, listener and order
 * id, then shows a PayDialog whose text field waits for a password. When the input reaches six
 * characters, the field is locked and the password goes to requestPay.
 */
package com.solmetec.maizuo.pay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.interfaces.OnPayStateLinistener;
import com.solmetec.maizuo.view.PayDialog;

/**
 * 账户支付
 */
public class PayYue extends PayStrategy {
    PayDialog dialog = null;
    Context context;
    OnPayStateLinistener linistener;
    String orderId = null;
    @Override
    public void pay(Context context, String orderId, OnPayStateLinistener linistener) {
        this.context = context;
        this.linistener = linistener;
        this.orderId = orderId;
        showDialog();
    }

    @Override
    public void pay(Context context, String holdClassName, String orderId, OnPayStateLinistener linistener) {

    }

    private void showDialog(){
        // Any earlier dialog is dismissed and a new one built, so repeated pay calls on one
        // instance do not stack dialogs.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        if(dialog == null){
            dialog = new PayDialog(context);
        }
        dialog.show();
        final EditText et = dialog.getEditText();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 6){
                    String password = s.toString();
                    et.setEnabled(false);
                    et.setBackgroundColor(context.getResources().getColor(R.color.white));
                    // The replacement text has eight characters, so the onTextChanged call it
                    // triggers fails the length check and requestPay runs only once.
                    et.setText("正在支付中...");
                    requestPay(password);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void requestPay(String password){}

}
