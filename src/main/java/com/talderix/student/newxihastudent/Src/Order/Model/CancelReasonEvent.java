/*
 * Holds a cancellation reason and a click flag; the one-argument constructor leaves the flag
 * false.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

public class CancelReasonEvent {
    public boolean isClick;
    public String reason;

    public CancelReasonEvent(String reason) {
        this.reason = reason;
    }

    public CancelReasonEvent(boolean isClick, String reason) {
        this.isClick = isClick;
        this.reason = reason;
    }
}
