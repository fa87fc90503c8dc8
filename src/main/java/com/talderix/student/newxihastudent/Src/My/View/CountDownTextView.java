/*
 * Turns a TextView into a verification-code button with a cooldown. Every click is forwarded to
 * the ClickCallBack the caller set, and the caller decides when to call startCount. startCount
 * runs a CountDownTimer for needCountSecond seconds, with one tick per second. During the run the
 * view is disabled and shows the seconds left; onFinish restores the starting text and enables the
 * view again.
 */
package com.talderix.student.newxihastudent.Src.My.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountDownTextView extends TextView implements View.OnClickListener {
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    private ClickCallBack clickCallBack ;

    public void setNeedCountSecond(int needCountSecond) {
        this.needCountSecond = needCountSecond;
    }

    public interface ClickCallBack{
        abstract void onClick() ;
    }
    public CountDownTextView(Context context) {
        super(context);
        customInit();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customInit();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        customInit();
    }

    /**
     * Countdown length in seconds. It is read only when startCount builds a timer, so changing it
     * does not alter a timer that is already running.
     */
    private int needCountSecond = 60 ;
    private void customInit(){
        // The view listens to its own clicks, so any listener set later with setOnClickListener
        // replaces this one, and clicks stop reaching clickCallBack.
        setOnClickListener(this);
        setText("获取验证码") ;
    }
    private CountDownTimer countDownTimer ;
    public void startCount(){
        // The total is seconds times 1000 ms, with 1000 ms ticks; the default of 60 gives 60000
        // ms.
        countDownTimer = new CountDownTimer(needCountSecond * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The view is disabled on the first tick rather than before start(), and it stays
                // off until onFinish.
                setEnabled(false);
                // Integer division drops the fraction of a second, so 59400 ms left shows as 59.
                setText(millisUntilFinished/1000+"s后重新获取");
            }

            @Override
            public void onFinish() {
                setText("获取验证码");
                setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        clickCallBack.onClick() ;
    }
}
