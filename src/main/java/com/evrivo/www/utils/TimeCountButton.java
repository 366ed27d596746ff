/*
 * A CountDownTimer that drives one button: each tick disables it and shows the seconds left, and
 * the finish re-enables it with its retry text. setbutton must be called before start.
 */
package com.evrivo.www.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时：倒计时期间按钮不可点，结束后恢复
 */
public class TimeCountButton extends CountDownTimer {
    private Button button;

    public TimeCountButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /** 设置要倒计时的按钮，在 start() 之前调用 */
    public void setbutton(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Whole seconds, rounded down: 59,500 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setEnabled(true);
    }
}
