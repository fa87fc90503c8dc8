package com.talderix.student.newxihastudent.Src.Order.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of orders (data.order_list): the orders and the number of the last page.
 */
public class OrderData {
    private ArrayList<Order> data;
    private int last_page;

    public List<Order> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }
}
