/*
 * Converts a millisecond epoch time to a UTC+8 calendar date using integer arithmetic, and uses
 * SimpleDateFormat only to get the weekday name. Each conversion also stores the day, hour and
 * month as strings in static fields. The getters therefore return values from the most recent
 * call, shared by all callers.
 */
package com.android.dsstartstrong.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    private static String hours;
    private static String day;
    private static String month;

    public static String getHours() {
        return hours;
    }

    public static void setHours(String hours) {
        TimeFormatUtils.hours = hours;
    }

    public static String getDay() {
        return day;
    }

    public static void setDay(String day) {
        TimeFormatUtils.day = day;
    }

    public static String getMonth() {
        return month;
    }

    public static void setMonth(String month) {
        TimeFormatUtils.month = month;
    }

    public static String getYearMonthDayHourMinuteSecond(long lTime, boolean isShowWeek) {

        // 总秒数，加上北京时区（东八区）的8小时时差
        long time = lTime / 1000 + 8 * 60 * 60;
         /*
		  * 秒数
		  */
        final int second = (int) ((time) % 60);
        time = time / 60;
         /*			 
		  * 分钟数			 
		  */
        int minute = (int) (time % 60);
        time = time / 60;
		// 小时数
        int hour = (int) (time % 24);
         /*			 
		  * 日期
		  *
		  */
        int year = 1970, month = 1, day = 1;

        // d counts whole days since 1970-01-01 in UTC+8. Example: lTime 0 gives time 28800 s, so
        // hour is 8 and d is 0.
        int d = (int) (time / 24);

        // Dividing by 366 never overshoots the true year, so the loop below only needs to step the
        // year forward.
        year += d / 366;

        int n;
        int dd = 0;

        while (true) {

            // 1970年1月1日到当年1月1日的天数
            n = 365 * (year - 1970)

                    + ((year - 1) / 4 - 1970 / 4)
                    - ((year - 1) / 100 - 1970 / 100)
                    + ((year - 1) / 400 - 1970 / 400);

            // dd is the zero-based day within the candidate year. The loop stops once dd fits in
            // that year's 365 or 366 days.
            dd = d - n;

            if ((((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0)) && (dd < 366))
                    || ((((year % 4) != 0) || (((year % 100) == 0) && ((year % 400) != 0))) && (dd < 365))) {

                break;
            }

            year++;

        }

        // Holds the days before each month, with index 1 for January. Index 0 is never read,
        // because the search stops at 1.
        int[] mds = {-1, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304,
                334};

        // The leap table only matters from dd 59 (Feb 29) on; before that both tables agree.
        // Example: in a leap year, dd 59 gives month 2, day 29.
        if ((dd >= 59) && ((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0))) {

            mds = new int[]{-1, 0, 31, 60, 91, 121,
                    152, 182, 213, 244, 274, 305, 335};
        }

        n = mds.length;

        // Scans months 12 down to 1 and takes the first whose start is ≤ dd. Because mds[1] is 0,
        // a month is always found.
        while (n-- > 1) {

            if (dd >= mds[n]) {

                month = n;

                day = dd - mds[n] + 1;

                break;
            }
        }

        // The numbers are unpadded, e.g. 2024-3-5, and parse still reads a single-digit month or
        // day.
        String datatr = year + "-" + month + "-" + day;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(datatr);
        } catch (ParseException e) {
            System.out.println("输入的日期格式不合理！");
        }
        String str = getWeek(date);
        Log.d("DialogUtils--", "str=" + str);

        setDay(day + "");
        setHours(hour + "");
        setMonth(month + "");

        if (isShowWeek) {
            // The hour is appended as a bare number with no unit or padding, e.g. 8.
            return year + "年" + month + "月" + day + "日 " + getWeek(date) + " " + hour;
        } else {
            return year + "年" + month + "月" + day + "日";
        }
    }

    /**
     * Returns the full weekday name in the device's default locale, e.g. 星期一 or Monday.
     */
    public static String getWeek(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "EEEE");
        String week = sdf.format(date);
        return week;

    }


}
