/*
 * Static helpers that convert dp and sp to pixels, read the screen width and format epoch
 * milliseconds as date strings.
 */
package com.dorrerio.librarys.utils;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 尺寸与时间的常用方法
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        // Uses the system resources rather than a context, and rounds to the nearest pixel; 16 dp
        // at density 2.0 gives 32, and 1 dp at 1.5 rounds 1.5 up to 2.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int spToPx(int sp) {
        // scaledDensity includes the user's font scale, so the same sp gives more pixels when
        // larger text is chosen.
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * 日期，如 2016-03-08
     */
    public static String getDate(long time) {
        // A new formatter is built on each call, in the default locale and time zone, so the same
        // millis can print another day in another zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 日期与时间，如 2016-03-08 14:05
     */
    public static String getAllTime(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
