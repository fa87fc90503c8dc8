package com.talderix.student.newxihastudent.Src.Pay.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

/**
 * Answer to an order submit: data.order_info is the order to be paid. orderType ("signup" or
 * "appoint") is set by the app before the order goes to the pay screen.
 */
public class PrepayModel extends HttpBasicModel {
    public Data data;

    public static class Data {
        public OrderInfo order_info;

        public static class OrderInfo {
            public String order_id;
            public String order_no;
            public String money;
            public String final_price;
            public String orderType;
        }
    }
}
