/*
 * Lists the pay methods offered for an order. The public data list holds one DataBean per method,
 * each with its pay_type code, an account name and a description read through getters. The rest of
 * the answer's fields come from HttpBasicModel.
 */
package com.talderix.student.newxihastudent.Src.Pay.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

/**
 * The pay methods offered for an order.
 */
public class PaymentEntity extends HttpBasicModel {
    public ArrayList<DataBean> data;

    public static class DataBean {
        /**
         * ComValue.PayType_*: 1 Alipay, 2 local, 3 WeChat, 4 UnionPay.
         */
        private int pay_type;
        private String account_name;
        private String account_description;

        public int getPay_type() {
            return pay_type;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getAccount_description() {
            return account_description;
        }
    }
}
