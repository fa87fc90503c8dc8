/*
 * Hashes bytes with the platform MD5 digest and writes each of the 16 result bytes as two hex
 * digits, high nibble first, giving 32 characters; the 0xf mask drops sign extension. It returns
 * null only if MD5 is unavailable.
 */
package com.talderix.student.newxihastudent.Src.My.Model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lower-case hex MD5 of the bytes. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
