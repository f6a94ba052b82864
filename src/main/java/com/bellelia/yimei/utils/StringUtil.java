package com.bellelia.yimei.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Text checks and formatting. Server times are "yyyy-MM-dd HH:mm:ss" strings or epoch milliseconds. */
public class StringUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Empty for null, blank, "null", "{}" and "[]". */
    public static boolean isEmptyJson(String s) {
        if (isEmpty(s)) return true;
        String t = s.trim();
        return t.equals("null") || t.equals("{}") || t.equals("[]");
    }

    /** A real name: 2 to 20 Chinese characters, parts may be joined by "·". */
    public static boolean isName(String s) {
        return s != null && s.length() >= 2 && s.length() <= 20
                && s.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** An 18-character resident ID: 17 digits, a valid birth date and the ISO 7064 check character. */
    public static boolean isIDCard(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        f.setLenient(false);
        try {
            Date birth = f.parse(s.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(s.substring(6, 10)) < 1900) return false;
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(s.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** Counts: below 10000 as is, else in units of 10000 with one decimal, e.g. 12345 gives "1.2w". */
    public static String showNum(long num) {
        if (num < 10000) return String.valueOf(num);
        String s = String.format(Locale.US, "%.1f", num / 10000.0);
        if (s.endsWith(".0")) s = s.substring(0, s.length() - 2);
        return s + "w";
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") time or of a digit string; 0 when unreadable. */
    public static Long getStrToLong(String dateStr) {
        Date d = parse(dateStr);
        return d == null ? 0L : d.getTime();
    }

    public static String longToDateStr(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(time));
    }

    /** "刚刚", "N分钟前", "N小时前", "昨天", "N天前" (under 30 days), else the date. */
    public static String friendly_time(String createTime) {
        Date d = parse(createTime);
        if (d == null) return createTime == null ? "" : createTime;
        long diff = System.currentTimeMillis() - d.getTime();
        long minute = 60 * 1000L, hour = 60 * minute, day = 24 * hour;
        if (diff < minute) return "刚刚";
        if (diff < hour) return diff / minute + "分钟前";
        if (diff < day) return diff / hour + "小时前";
        if (diff < 2 * day) return "昨天";
        if (diff < 30 * day) return diff / day + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    private static Date parse(String s) {
        if (isEmpty(s)) return null;
        s = s.trim();
        if (s.matches("\\d{10,}")) return new Date(Long.parseLong(s));
        for (String p : new String[]{DATE_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** text with every occurrence of keyword in the given colour resource; text unchanged for an empty keyword. */
    public static CharSequence findSearch(int colorRes, String text, String keyword) {
        if (text == null) return "";
        if (isEmpty(keyword)) return text;
        Activity a = ActivityUtils.peek();
        int color = a != null ? ContextCompat.getColor(a, colorRes) : Color.RED;
        SpannableString ss = new SpannableString(text);
        int i = text.indexOf(keyword);
        while (i >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = text.indexOf(keyword, i + keyword.length());
        }
        return ss;
    }

    /** fullText with its first clickText made clickable (underlined when asked), calling listener with the widget. */
    public static SpannableString generateAreaClickString(final View.OnClickListener listener, String fullText, String clickText, Context context, final boolean underline) {
        SpannableString ss = new SpannableString(fullText);
        int start = fullText.indexOf(clickText);
        if (start < 0 || clickText.length() == 0) return ss;
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(underline);
            }
        }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
