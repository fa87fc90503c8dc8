/*
 * Validates an ID number in three stages. First the length and character shape are checked, with
 * the weighted check character for the 18-character form. Then the two-digit prefix is looked up
 * in PROVINCES, and finally the embedded birth date goes through isPastDate. Any failure returns
 * false; nothing throws.
 */
package com.talderix.student.newxihastudent.Src.My.Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 18 characters (17 digits and a check character, 0-9 or X)
 * or the old 15-digit form; the region must be a province code and the birth date a real past date.
 */
public class JudgeIdcard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES =
            ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        // Trimming and upper-casing let a lower-case x check character pass.
        id = id.trim().toUpperCase(Locale.US);
        String birth;
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
            // CHECK_CODES; for example, a remainder of 2 demands X as the last character.
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return false;
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return false;
            }
            // The 15-digit form carries a two-digit year, which is read as 19xx.
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        // Wrapping the prefix in commas means only a whole entry of the list can match.
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
            return false;
        }
        return isPastDate(birth);
    }

    private static boolean isPastDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis() && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
