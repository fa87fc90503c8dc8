/*
 * Cancel reason response: the getters expose the inherited code and msg, and data wraps the list
 * of reason strings, returned as a List. Nothing here sets these fields, so data and list may be
 * null.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancel reasons of one order type: data.list.
 */
public class CancelReaon extends HttpBasicModel {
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
        private ArrayList<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
