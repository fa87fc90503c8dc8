package com.talderix.student.newxihastudent.Src.Coach.Model;

import java.util.ArrayList;

/**
 * A coach's bookable time slots of one day: data.list.
 */
public class AdVanceTimeList {
    private int code;
    private String msg;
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
        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        /**
         * One slot. Equality stays identity, so a selection list removes exactly the tapped slot.
         */
        public static class ListBean {
            private String id;
            /**
             * Whether the slot is one the coach set up himself; sent back with the booking.
             */
            private int is_set;
            private String license_no;
            private String timeSourse;
            private double price;
            private String start_time;
            private String end_time;
            private String subjects;
            /**
             * 1 when the slot is already booked.
             */
            private int is_appoint;
            /**
             * Client side only: selected by the user, and the day (yyyy-MM-dd) of the slot.
             */
            private boolean clicked;
            private String data;

            public String getId() {
                return id;
            }

            public int getIs_set() {
                return is_set;
            }

            public String getLicense_no() {
                return license_no;
            }

            public String getTimeSourse() {
                return timeSourse;
            }

            public double getPrice() {
                return price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getSubjects() {
                return subjects;
            }

            public int getIs_appoint() {
                return is_appoint;
            }

            public boolean isClicked() {
                return clicked;
            }

            public void setClicked(boolean clicked) {
                this.clicked = clicked;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
