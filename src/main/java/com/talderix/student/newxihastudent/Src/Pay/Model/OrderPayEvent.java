/*
 * Holds one booked lesson's summary for an order: the coach's name and phone, the lesson time, and
 * the discount, total and discounted price, all as strings. The outer class only wraps the nested
 * DataBean, whose fields have getters and no setters.
 */
package com.talderix.student.newxihastudent.Src.Pay.Model;

/**
 * A booked lesson as an order summary row: coach, time and prices.
 */
public class OrderPayEvent {

    public static class DataBean {
        private String teacharName;
        private String teacharPhone;
        private String timeDate;
        /**
         * Prices stay strings; nothing here parses or formats them.
         */
        private String bespeakDiscount;
        private String bespeakSumMoney;
        private String bespeakDiscountPrice;

        public String getTeacharName() {
            return teacharName;
        }

        public String getTeacharPhone() {
            return teacharPhone;
        }

        public String getTimeDate() {
            return timeDate;
        }

        public String getBespeakDiscount() {
            return bespeakDiscount;
        }

        public String getBespeakSumMoney() {
            return bespeakSumMoney;
        }

        public String getBespeakDiscountPrice() {
            return bespeakDiscountPrice;
        }
    }
}
