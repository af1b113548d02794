/*
 * Date helpers: the last day of the current month as yyyy-MM-dd, a millisecond duration written
 * into a pattern holding mm and ss, and a Date formatted with a caller-given pattern.
 */
package com.welravia.common.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 获取日期时间差等相关的工具类
 */

public class DateUtil extends DateUtils {
    //获取本月末尾的时间
    public static String getLastDayOfMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar ca = Calendar.getInstance();
        //获取本月最后一天
        int lastDay = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
        ca.set(Calendar.DAY_OF_MONTH, lastDay);
        return sdf.format(ca.getTime());
    }

    public static String formatMinutesSeconds(String str, long time){
        // Minutes are not capped at 59: 3,725,000 ms gives 62 minutes and 5 seconds, so "mm:ss"
        // becomes "62:05"; replace swaps every occurrence of mm and ss.
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000 % 60);
        String minuteStr = String.format(Locale.getDefault(), "%02d", minutes);
        String secondStr = String.format(Locale.getDefault(), "%02d", seconds);

        return str.replace("mm", minuteStr).replace("ss",secondStr);
    }

    //格式化时间
    public static String formatDate(Date time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(time);
    }
}
