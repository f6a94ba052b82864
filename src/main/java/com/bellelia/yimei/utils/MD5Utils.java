package com.bellelia.yimei.utils;

import java.security.MessageDigest;

/** MD5 of a string's bytes in the given charset (the platform default when it is null), lower-case hex. */
public class MD5Utils {

    public static String MD5Encode(String text, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charset == null || charset.length() == 0 ? text.getBytes() : text.getBytes(charset);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
