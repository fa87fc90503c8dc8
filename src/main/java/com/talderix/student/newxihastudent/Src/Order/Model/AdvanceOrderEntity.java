/*
 * Order list response: the getters expose the inherited code and msg, and data wraps order_list,
 * the page of orders. Nothing here sets these fields, so data and order_list may be null.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

/**
 * Order list response: data.order_list is one page of orders.
 */
public class AdvanceOrderEntity extends HttpBasicModel {
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderData order_list;

        public OrderData getOrder_list() {
            return order_list;
        }
    }
}
