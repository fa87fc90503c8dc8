/*
 * Runs one order's countdown on an Android CountDownTimer. At each one-second tick and at the end,
 * it writes the remaining time back into the order and posts an OrderCounterEvent on the default
 * EventBus. The timer length is taken from order.leftTickTime when the task is built, so that
 * value must already be set; OrderTimeTaskManager sets it before construction.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import android.content.Context;
import android.os.CountDownTimer;

import org.greenrobot.eventbus.EventBus;

public class OrderTimeTask {
    public static final String PARAM_TOKEN_TAG = "token";
    public static final String PARAM_ORDER_NO = "order_no";
    public static final String PARAM_ORDER_TYPE_TAG = "order_type";
    public static final String PARAM_ORDER_ID = "order_id";
    public static final String PARAM_CANCEL_REASON = "cancel_reason";

    public static final long TIME_TICK_INTERVAL = 1000;//每秒执行一次
    public Order order = null;

    public Context context = null;
    public CountDownTimer countDownTimer = null;

    public OrderTimeTask(final Order order,Context context)
    {
        this.order = order;
        this.context = context;
        countDownTimer = new CountDownTimer(order.leftTickTime, TIME_TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                order.setLeftTickTime(millisUntilFinished);
                EventBus.getDefault().post(new OrderCounterEvent(order));
            }

            @Override
            public void onFinish() {
                order.setLeftTickTime(0);
                EventBus.getDefault().post(new OrderCounterEvent(order));
            }
        };
    }

    //开始计时
    public void startTimerCount()
    {
        if(countDownTimer != null){
            countDownTimer.start();
        }
    }

    /**
     * cancel stops the ticks; a later start runs again for the full length captured at
     * construction, not from the last leftTickTime.
     */
    public void pauseTimerCount()
    {
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }
}
