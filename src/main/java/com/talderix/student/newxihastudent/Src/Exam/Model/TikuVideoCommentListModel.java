/*
 * Holds one comment-list response: the fields inherited from HttpBasicModel, plus a data wrapper
 * whose list holds the comment records, each with ids, author name and phone, text, time and vote
 * count.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

import java.util.ArrayList;

public class TikuVideoCommentListModel extends HttpBasicModel {
    public TikuVideoCommentDataModel data;

    public static class TikuVideoCommentModel {
        public int id;
        public int photo_id;
        public int parent_id;
        public String content;
        public int user_id;
        public String user_name;
        public String user_phone;
        public String addtime;
        public int votes;
    }

    public static class TikuVideoCommentDataModel {
        public ArrayList<TikuVideoCommentModel> list;
    }
}
