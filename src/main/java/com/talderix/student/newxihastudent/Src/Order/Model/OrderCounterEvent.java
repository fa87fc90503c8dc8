/*
 * Wraps the Order whose countdown changed; OrderTimeTask posts one on each tick and on finish.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

public class OrderCounterEvent {
    private Order order = null;

    public OrderCounterEvent(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }
}
