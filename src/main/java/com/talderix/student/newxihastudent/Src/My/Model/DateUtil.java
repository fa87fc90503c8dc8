package com.talderix.student.newxihastudent.Src.My.Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as Unix seconds (the signed requests' timestamp). */
    public static String data(String time) {
        try {
            Date date = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
