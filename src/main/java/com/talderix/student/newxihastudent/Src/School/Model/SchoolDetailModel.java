/*
 * A response model for one school's detail: data bundles the School itself, its class offerings
 * with a more-flag, and a comment summary holding a count, an average star, a more-flag and a list
 * of Comment.
 */
package com.talderix.student.newxihastudent.Src.School.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.Src.Comment.Model.Comment;

import java.util.ArrayList;

public class SchoolDetailModel extends HttpBasicModel{

    public DataModel data;

   public static class DataModel{
      public School school_info;
      public BanZhiModel shifts_info;
      public CommentInfo comment_info;
       public static class CommentInfo{
           public int comment_count;
           public int average_star;
           public int is_comment_more;
           public ArrayList<Comment> comment_list;
       }
       public static class BanZhiModel{
           /**
            * This flag is a String, unlike is_comment_more, which is an int.
            */
           public String is_shifts_more;
           public ArrayList<BanZhi> shifts_list;
       }

    }
}
