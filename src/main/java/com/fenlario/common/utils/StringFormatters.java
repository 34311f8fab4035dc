package com.fenlario.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the screens show them. */
public class StringFormatters {
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd" of a time in milliseconds given as text, or of "yyyy-MM-dd HH:mm:ss" text. */
    public static String formatDate(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** "MM-dd HH:mm" of a time in milliseconds given as text, or of "yyyy-MM-dd HH:mm:ss" text. */
    public static String formatTime(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** A Calendar field of the date text in that format; months count from 1. */
    public static int getDateField(int field, String dateText, String format) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(dateText));
            return field == Calendar.MONTH ? calendar.get(field) + 1 : calendar.get(field);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static Date parse(String time) {
        if (time == null || time.isEmpty())
            return null;
        try {
            return new Date(Long.parseLong(time));
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(time);
            } catch (ParseException pe) {
                return null;
            }
        }
    }
}
