package com.talderix.student.newxihastudent.Src.Pay.Model;

import java.util.ArrayList;

/**
 * Lines shown under a pay method row.
 */
public class PayTimeEvent {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
