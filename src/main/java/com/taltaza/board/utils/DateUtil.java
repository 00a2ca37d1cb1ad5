/*
 * Converts between wall-clock time, time-based numeric ids and display strings. An id holds the
 * milliseconds since a fixed base in the bits above its low 22, so snowflakeToMillis undoes the
 * shift that newId and currentSnowflakeBase apply. formatIdTime and idToDate chain
 * snowflakeToMillis with the fixed "yyyy-MM-dd HH:mm:ss" pattern. currentTimeMillis and formatNow
 * add timeOffset to the device clock and set the process-wide default time zone to GMT+8, which
 * then governs every formatter and Calendar built here afterwards. Each formatting method builds
 * its own SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.taltaza.board.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.logger.Logger;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Only currentTimeMillis and formatNow add this to the device clock, so it shifts newId,
     * currentSnowflakeBase and nowDateTime but not the other formatters; it is public, mutable and
     * unsynchronised.
     */
    public static long timeOffset = 0;

    /**
     * Drops the low 22 bits and adds the fixed base back. Example: an id of 5000 << 22, that is
     * 20971520000, gives the base plus 5000 ms. Long.valueOf throws NumberFormatException on a
     * non-numeric id.
     */
    public static long snowflakeToMillis(String id) {
        long millis = Long.valueOf(id);
        return (millis >> 22) + Long.parseLong("1413763200000");
    }

    /**
     * Gives the same value as currentSnowflakeBase, as a decimal string. The low 22 bits are
     * always zero, so two calls in the same millisecond return the same id.
     */
    public static String newId() {
        Timestamp ts = new Timestamp(currentTimeMillis());
        long snowBase = Long.parseLong("1413763200000");
        long result = (ts.getTime() - snowBase) << 22;

        return "" + result;
    }

    public static String formatDateTime(long timestamp) {
        return formatMillis(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatMillis(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }

    public static String formatDate(String pattern, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Uses the deprecated Date accessors, which read the default time zone. Any exception, such as
     * one from a null date, is printed and an empty string is returned. Example: 9:05 gives
     * "09:05".
     */
    public static String formatHourMinute(Date date) {
        String format = "";

        try {
            format = String.format("%02d", date.getHours()) + ":" + String.format("%02d", date.getMinutes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return format;
    }

    /**
     * Parses in the default time zone. DateFormat.parse may stop before the end of the text, so
     * trailing characters after a valid date are ignored.
     */
    public static Date parseDate(String pattern, String source) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date;

        try {
            date = sdf.parse(source);
        } catch (ParseException pe) {
            throw new ParseException(pe.getMessage(), pe.getErrorOffset());
        }

        return date;
    }

    /**
     * 判断是否同一天。
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // The fields are compared in the default time zone, so after currentTimeMillis or
        // formatNow has run, the day boundary is midnight GMT+8.
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH));
        boolean isSameDay = isSameMonth && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));

        return isSameDay;
    }

    // 计算两个日期相差天数
    public static int daysBetween(Date smdate, Date bdate) {
        int days;
        try {
            Calendar cal = new GregorianCalendar();
            cal.setTime(smdate);
            Calendar bCal = new GregorianCalendar();
            bCal.setTime(bdate);

            // The difference of day-of-year values, which is correct by itself only when both
            // dates fall in the same year.
            days = bCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            int bYear = bCal.get(Calendar.YEAR);
            if (cal.get(Calendar.YEAR) > bYear) {
                // smdate in a later year: the days from bdate to smdate, negated
                return -daysBetween(bdate, smdate);
            }
            // Here smdate's year is the earlier one, so the length of each year from smdate's year
            // up to, but not including, bYear is added. Example: day 365 of a 365-day year to day
            // 1 of the next gives 1 - 365 + 365 = 1.
            if (cal.get(Calendar.YEAR) != bYear) {
                Calendar time = (Calendar) cal.clone();
                do {
                    days += time.getActualMaximum(Calendar.DAY_OF_YEAR);//得到当年的实际天数
                    time.add(Calendar.YEAR, 1);
                } while (time.get(Calendar.YEAR) != bYear);
            }
        } catch (Exception e) {
            // Any exception, such as one from a null date, yields 0.
            e.printStackTrace();
            days = 0;
        }
        return days;
    }

    // 根据日期算出id
    public static long currentSnowflakeBase() {
        Timestamp ts = new Timestamp(currentTimeMillis());
        long snowBase = Long.parseLong("1413763200000");
        return (ts.getTime() - snowBase) << 22;
    }

    /**
     * Formats the id's embedded milliseconds with the fixed pattern, so the result has
     * whole-second precision.
     */
    public static String formatIdTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Timestamp(snowflakeToMillis(str)));
    }

    public static String formatShortDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm");
        return sdf.format(date);
    }

    public static String nowDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String weekdayName(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        Resources res = BoardApp.getInstance().getResources();
        String weekday = res.getString(R.string.weekday_mon);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so every value replaces the Monday
        // default.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekday = res.getString(R.string.weekday_sun);
                break;
            case 2:
                weekday = res.getString(R.string.weekday_mon);
                break;
            case 3:
                weekday = res.getString(R.string.weekday_tue);
                break;
            case 4:
                weekday = res.getString(R.string.weekday_wed);
                break;
            case 5:
                weekday = res.getString(R.string.weekday_thu);
                break;
            case 6:
                weekday = res.getString(R.string.weekday_fri);
                break;
            case 7:
                weekday = res.getString(R.string.weekday_sat);
                break;
        }

        return weekday;
    }

    // 根据id返回时间
    public static Date idToDate(String str) {
        // Round-trips through the formatted string, so milliseconds are truncated. A parse failure
        // falls back to the current time through convertStringToDate.
        return convertStringToDate(formatIdTime(str));
    }

    public static long currentTimeMillis() {
        Date date = new Date();
        String GMT8 = "GMT+8";
        // Sets the default time zone for the whole process on every call. Date.getTime does not
        // depend on the zone, so only later formatting and Calendar results change.
        TimeZone.setDefault(TimeZone.getTimeZone(GMT8));
        return date.getTime() + timeOffset;
    }

    public static Date convertStringToDate(String str) {
        Date date;

        try {
            date = parseDate("yyyy-MM-dd HH:mm:ss", str);
        } catch (ParseException e) {
            Logger.e(e, "convertStringToDate:" + e.getMessage());
            // On failure the error is logged and the current device time, without timeOffset, is
            // returned instead of null.
            date = new Date();
        }

        return date;
    }

    public static String formatNow(String pattern) {
        Date date = new Date();
        String GMT8 = "GMT+8";
        TimeZone.setDefault(TimeZone.getTimeZone(GMT8));
        long time = date.getTime() + timeOffset;
        date = new Date(time);
        return formatDate(pattern, date);
    }

    public static String formatFileModifiedTime(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            // A null or empty path yields the current adjusted time.
            return DateUtil.nowDateTime();
        }

        File file = new File(filePath);

        long modifyTime = 0;

        if (file.exists()) {
            modifyTime = file.lastModified();
        } else {
            // A missing file yields a fixed date-only string, unlike the date-time strings of the
            // other two paths.
            return "1970-01-01";
        }

        return formatDateTime(modifyTime);
    }
}
