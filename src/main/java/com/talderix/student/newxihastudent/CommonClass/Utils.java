/*
 * Provides string helpers: a mobile-number pattern check, and replacement of backslash-u hex
 * escapes with the characters they encode.
 */
package com.talderix.student.newxihastudent.CommonClass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 是否为 11 位手机号码
     */
    public static boolean isMobile(String mobile) {
        // Needs exactly 11 digits: a 1, then 3 to 9, then nine more. Spaces, dashes or a country
        // prefix make it fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 把字符串中的 unicode 转义（反斜杠、u 与四位十六进制数）换成对应的字符
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // Each match becomes one char parsed from its hex digits, so the escape with hex 0041
            // becomes A; text between matches is copied unchanged.
            matcher.appendReplacement(buffer, String.valueOf((char) Integer.parseInt(matcher.group(1), 16)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
