/*
 * Turns a millisecond timestamp into a relative label by elapsed seconds: under 15 minutes, then
 * minutes, hours, days under a week, and otherwise the date from Utils.getDate.
 */
package com.dornelor.itravel.utils;

import com.dorrerio.librarys.utils.Utils;

public class TimeUtils {

    public static final String getFormatTime(long createTime) {
        String time;
        long cha = (System.currentTimeMillis() - createTime) / 1000;//已经过去的秒数
        if (cha < 15 * 60) {
            time = "刚刚";
        } else if (cha < 60 * 60) {
            time = cha / 60 + "分钟前";
        } else if (cha < 60 * 60 * 24) {
            // Integer division truncates, so 5400 s elapsed gives 1 hour.
            time = cha / (60 * 60) + "小时前";
        } else if (cha < 60 * 60 * 24 * 7) {
            time = cha / (60 * 60 * 24) + "天前";
        } else {
            time = Utils.getDate(createTime);
        }
        return time;
    }
}
