package com.talderix.student.newxihastudent.Src.Pay.Model;

/**
 * Posted when a pay method row is picked; carries its pay_type.
 */
public class PayTypeEvent {
    private int payType;

    public PayTypeEvent(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
