/*
 * Stateless date helpers, one for countdown minutes and seconds and one for relative time labels.
 * Each call creates its own SimpleDateFormat.
 */
package com.cyvonia.elove.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期时间工具
 */
public class AbDateUtil {

    /**
     * 秒数转为分、秒（两位数字），用于倒计时显示，如 90 为 {"min":"01","sec":"30"}；负数按 0 处理
     */
    public static Map<String, String> secToTimeMap(int seconds) {
        // Example: 125 gives "02" and "05"; -5 gives "00" and "00". Minutes are not capped, so
        // 6000 gives "100" and "00".
        int time = Math.max(seconds, 0);
        Map<String, String> timeMap = new HashMap<>();
        timeMap.put("min", String.format(Locale.CHINA, "%02d", time / 60));
        timeMap.put("sec", String.format(Locale.CHINA, "%02d", time % 60));
        return timeMap;
    }

    /**
     * 时间转为描述：一分钟内为"刚刚"，一小时内为"n分钟前"，当天为"n小时前"，其它按 outFormat 显示
     *
     * @param strDate  时间字符串
     * @param inFormat strDate 的格式
     * @param outFormat 显示的格式
     * @return 描述；strDate 为空时为 ""，无法按 inFormat 解析时原样返回
     */
    public static String formatDateStr2Desc(String strDate, String inFormat, String outFormat) {
        if (TextUtils.isEmpty(strDate)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(inFormat, Locale.CHINA).parse(strDate);
        } catch (ParseException e) {
            return strDate;
        }
        // A date in the future gives a negative diff, which skips the relative labels and goes
        // straight to outFormat.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                // Integer division rounds down, so 59 minutes 59 seconds shows as 59 minutes.
                return diff / (60 * 1000L) + "分钟前";
            }
            Calendar now = Calendar.getInstance();
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            // The hour label is used only on the same calendar day. At 01:00, a time of 23:30 the
            // previous day is 1.5 hours back but falls through to outFormat.
            if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                // Hours round down, so 2 hours 59 minutes shows as 2 hours.
                return diff / (60 * 60 * 1000L) + "小时前";
            }
        }
        return new SimpleDateFormat(outFormat, Locale.CHINA).format(date);
    }
}
