/*
 * Maps one row of web_note for ORMLite: the question text, up to seven options, the correct-answer
 * code and classification columns. favorite and my_answer hold the user's own state, which
 * WebNoteDao writes back by ID. getAnswerTrue turns the stored digit code into the same bit mask
 * that my_answer is compared against.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "web_note")
public class WebNoteModel {

    /**
     * generatedId lets the database assign ID on insert; the raw UPDATE statements key on this
     * column.
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    public int id;
    @DatabaseField(columnName = "cityid")
    public int cityid;
    @DatabaseField(columnName = "kemu")
    public int kemu;
    @DatabaseField(columnName = "Question")
    public String Question;
    @DatabaseField(columnName = "chapterid")
    public int chapterid;
    @DatabaseField(columnName = "Type")
    public int Type;
    @DatabaseField(columnName = "AnswerTrue")
    public int AnswerTrue;
    @DatabaseField(columnName = "An1")
    public String An1;
    @DatabaseField(columnName = "An2")
    public String An2;
    @DatabaseField(columnName = "An3")
    public String An3;
    @DatabaseField(columnName = "An4")
    public String An4;
    @DatabaseField(columnName = "An5")
    public String An5;
    @DatabaseField(columnName = "An6")
    public String An6;
    @DatabaseField(columnName = "An7")
    public String An7;
    @DatabaseField(columnName = "diff_degree")
    public int diff_degree;
    @DatabaseField(columnName = "keyword")
    public String keyword;
    @DatabaseField(columnName = "error_rate")
    public double error_rate;
    @DatabaseField(columnName = "jieshi_from")
    public String jieshi_from;
    @DatabaseField(columnName = "favorite")
    public int favorite;
    /**
     * 0 means unanswered; any other value is compared with getAnswerTrue(), so it uses the same
     * mask encoding.
     */
    @DatabaseField(columnName = "my_answer")
    public int my_answer;
    @DatabaseField(columnName = "intNumber")
    public String intNumber;
    @DatabaseField(columnName = "explain")
    public String explain;
    @DatabaseField(columnName = "LicenseType")
    public String LicenseType;
    @DatabaseField(columnName = "strTppe")
    public String strTppe;
    @DatabaseField(columnName = "strType_l")
    public String strType_l;
    @DatabaseField(columnName = "moretypes")
    public String moretypes;
    /**
     * Queries match carType inside this column, mostly as a substring.
     */
    @DatabaseField(columnName = "gs")
    public String gs;
    @DatabaseField(columnName = "show_option_type")
    public int show_option_type;
    @DatabaseField(columnName = "question_source")
    public int question_source;
    @DatabaseField(columnName = "sinaimg")
    public String sinaimg;
    @DatabaseField(columnName = "video_url")
    public String video_url;
    @DatabaseField(columnName = "BestAnswerId")
    public String BestAnswerId;
    @DatabaseField(columnName = "media_url")
    public String media_url;

    // Maps the stored option digits to a bit mask: option 1 = 16, 2 = 32, 3 = 64, 4 = 128
    public int getAnswerTrue() {

        if (AnswerTrue == 1) {
            return 16;
        } else if (AnswerTrue == 2) {
            return 32;
        } else if (AnswerTrue == 3) {
            return 64;
        } else if (AnswerTrue == 4) {
            return 128;
        } else if (AnswerTrue == 12) {
            return 48;
        } else if (AnswerTrue == 13) {
            return 80;
        } else if (AnswerTrue == 14) {
            return 144;
        } else if (AnswerTrue == 23) {
            return 96;
        } else if (AnswerTrue == 24) {
            return 160;
        } else if (AnswerTrue == 34) {
            return 192;
        } else if (AnswerTrue == 123) {
            return 112;
        } else if (AnswerTrue == 124) {
            return 176;
        } else if (AnswerTrue == 134) {
            return 208;
        } else if (AnswerTrue == 234) {
            return 224;
        } else if (AnswerTrue == 1234) {
            return 240;
        } else {
            // Any code not listed, such as 0, 21 or 5, falls back to option 1's mask, 16.
            return 16;
        }
    }

    /**
     * Stores the raw digit code, not a mask, so pass 13 rather than 80.
     */
    public void setAnswerTrue(int answer) {
        AnswerTrue = answer;
    }

}
