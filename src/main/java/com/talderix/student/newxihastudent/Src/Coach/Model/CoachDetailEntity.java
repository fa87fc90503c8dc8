/*
 * Models the response for one coach: code and msg plus data.detail, which carries profile fields,
 * booking flags and a list of comments. Every field is private with only a getter, so nothing in
 * these classes sets them, and a field absent from the data keeps its default of null, 0 or 0.0.
 */
package com.talderix.student.newxihastudent.Src.Coach.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Coach detail response: data.detail holds the coach and its latest comments.
 */
public class CoachDetailEntity {
    /**
     * code is an int here, whereas BaseEntity keeps it as a String.
     */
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
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {
            private String coach_id;
            private String coach_imgurl;
            private String coach_name;
            private String coach_phone;
            private String school_name;
            /**
             * The star rating is a float here, while each comment's coach_star is held as a
             * String.
             */
            private float coach_star;
            private int student_count;
            /**
             * 0 when the coach has no e-coach service.
             */
            private int is_elecoach;
            /**
             * 0 when today can no longer be booked; the booking days then start tomorrow.
             */
            private int is_can_reserve_today;
            /**
             * Stays null when not filled, since it has no default list.
             */
            private ArrayList<CommentListBean> comment_list;

            public String getCoach_id() {
                return coach_id;
            }

            public String getCoach_imgurl() {
                return coach_imgurl;
            }

            public String getCoach_name() {
                return coach_name;
            }

            public String getCoach_phone() {
                return coach_phone;
            }

            public String getSchool_name() {
                return school_name;
            }

            public float getCoach_star() {
                return coach_star;
            }

            public int getStudent_count() {
                return student_count;
            }

            public int getIs_elecoach() {
                return is_elecoach;
            }

            public int getIs_can_reserve_today() {
                return is_can_reserve_today;
            }

            public ArrayList<CommentListBean> getComment_list() {
                return comment_list;
            }

            /**
             * Only this nested class is Serializable, so a comment or a list of comments can be
             * passed as a serializable value without the enclosing detail.
             */
            public static class CommentListBean implements Serializable {
                private int photo_id;
                private String user_name;
                /**
                 * The time is kept as the raw string from the data, with no parsing here.
                 */
                private String addtime;
                private String coach_star;
                private String coach_content;

                public int getPhoto_id() {
                    return photo_id;
                }

                public String getUser_name() {
                    return user_name;
                }

                public String getAddtime() {
                    return addtime;
                }

                public String getCoach_star() {
                    return coach_star;
                }

                public String getCoach_content() {
                    return coach_content;
                }
            }
        }
    }
}
