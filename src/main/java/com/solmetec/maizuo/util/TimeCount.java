/*
 * Disables a TextView while a countdown runs, writes the remaining seconds into it on each tick
 * and re-enables it with the get-code text when time runs out.
 */
package com.solmetec.maizuo.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.solmetec.maizuo.R;

public class TimeCount extends CountDownTimer {

    private TextView time;


    public TimeCount(TextView time, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.time = time;
        time.setEnabled(false);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows 59.
        time.setText(time.getContext().getResources().getString(R.string.vercode_count_down, millisUntilFinished / 1000));
    }


    @Override
    public void onFinish() {
        time.setEnabled(true);
        time.setText(R.string.get_code);
    }

}
