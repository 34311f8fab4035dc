package com.valvanor.jiangsunantong.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day and time-of-day checks. */
public class DateUtils {
    private static final String LAST_OPEN_DAY = "last_open_day";

    /** True on the first call of each day; the day is recorded. */
    public static boolean isFirstOpenToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(PrefUtil.getString(LAST_OPEN_DAY, "")))
            return false;
        PrefUtil.setString(LAST_OPEN_DAY, today);
        return true;
    }

    public static boolean isNewDay() {
        return isFirstOpenToday();
    }

    /** Whether now lies between the two times of day, both included. */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= startHour * 60 + startMinute && minutes <= endHour * 60 + endMinute;
    }
}
