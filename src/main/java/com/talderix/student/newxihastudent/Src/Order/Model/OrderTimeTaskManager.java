/*
 * Keeps one OrderTimeTask per unexpired order. addOrder computes the remaining time, skips expired
 * orders and orders already tracked by id, then starts and stores a new task.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class OrderTimeTaskManager {
    public static final String PARAM_TOKEN_TAG = "token";
    public static final String PARAM_ORDER_NO = "order_no";
    public static final String PARAM_ORDER_TYPE_TAG = "order_type";
    public static final String PARAM_ORDER_ID = "order_id";
    public static final String PARAM_CANCEL_REASON = "cancel_reason";

    private static OrderTimeTaskManager orderTimeTaskManager = null;
    private ArrayList<OrderTimeTask> orderList = new ArrayList<>();
    private Context context = null;

    public OrderTimeTaskManager(Context context)
    {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance; the context from the first call is kept.
     */
    public static OrderTimeTaskManager getInstance(Context context){
        if(orderTimeTaskManager == null){
            orderTimeTaskManager = new OrderTimeTaskManager(context);
        }
        return orderTimeTaskManager;
    }

    public void addOrder(Order order)
    {
        // Runs before the duplicate check, so an order that is already tracked still gets its
        // leftTickTime refreshed.
        if(calculateOrderCounterTime(order))
        {
            return;
        }

        if(isExist(order))
        {
            return;
        }

        OrderTimeTask orderTimeTask = new OrderTimeTask(order,context);
        orderTimeTask.startTimerCount();
        orderList.add(orderTimeTask);
    }

    // Sets the remaining countdown in ms; returns true if the order has already expired
    private boolean calculateOrderCounterTime(Order order)
    {
        // Example: addtime 1000, limit 900 and now 1500 give 400 s left, so 400000 ms; at now
        // 1900, 900 s have elapsed, which meets the limit, so the order is expired.
        long currentTime = System.currentTimeMillis()/1000;
        long addTime = order.getAddtime();
        if(currentTime - addTime >= order.getExpire_time_limit())
        {
            order.setLeftTickTime(0);
            return true;
        }
        order.setLeftTickTime((addTime + order.getExpire_time_limit() - currentTime) * 1000);

        return false;
    }

    private boolean isExist(Order currentOrder)
    {
        for(OrderTimeTask orderTimeTask:orderList)
        {
            if(TextUtils.equals(currentOrder.getId(), orderTimeTask.order.getId())){
                return true;
            }
        }
        return false;
    }

    public ArrayList<OrderTimeTask> getOrderList()
    {
        return orderList;
    }
}
