/*
 * Holds one video-list response: the fields inherited from HttpBasicModel, plus a data wrapper
 * with a total count and a list of video records. Each record carries titles, image and video
 * URLs, display texts, counters and timestamps.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class TikuVideoListModel extends HttpBasicModel {
    public TikuVideoData data;

    public static class TikuVideoModel {
        public int id;
        public String car_type;
        public String course;
        public String title;
        public String pic_url;
        public String video_url;
        public String video_time;
        public int views;
        public int is_open;
        public String skill_intro;
        public String video_desc;
        public int v_order;
        public long updatetime;
        public long addTime;
        public int difficulty;
    }

    public static class TikuVideoData {
        /**
         * count is a separate field from list, and nothing here keeps the two equal.
         */
        public int count;
        public ArrayList<TikuVideoModel> list;
    }
}
