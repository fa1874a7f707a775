/*
 * Formats and parses dates, times and durations for display with Chinese unit labels, and adds a
 * network clock query and a double-tap guard. The SimpleDateFormat constants are shared static
 * instances that use the default locale and time zone. SimpleDateFormat keeps mutable state, so
 * code on several threads must not use one instance at the same time. Most formatting helpers go
 * through format, and getCurrentMinutes round-trips the current time through timeFormat and
 * parseMinutes.
 */
package com.zallanor.edu.utils;

import android.view.View;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm");

    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm");

    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
            "MM-dd");

    /**
     * Throws so that this holder of static helpers cannot be instantiated, even through
     * reflection.
     */
    private DateTimeUtils() {
        throw new AssertionError();
    }


    /**
     * Reads time as epoch milliseconds and renders it in the formatter's time zone.
     */
    public static String format(long time, SimpleDateFormat sdf) {
        return sdf.format(new Date(time));
    }

    public static String formatTimeOfDay(long time) {
        return format(time, timeFormat);
    }

    public static String formatDate(long time) {
        return format(time, dateFormat);
    }


    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate() {
        return formatDate(getCurrentTime());
    }


    public static String formatNow(SimpleDateFormat sdf) {
        return format(getCurrentTime(), sdf);
    }


    public static long getSystemTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Blocks the calling thread until the request finishes, so a call from the main thread holds
     * the UI for the whole network round trip. The value is the server's Date header in epoch
     * milliseconds, which URLConnection reports as 0 when the header is absent.
     */
    public static long getNetworkTime() {
        // A one-element array lets the anonymous thread store a result that this method reads
        // after join.
        final long[] webTime = new long[]{0};
        Thread thread = new Thread() {
            public void run() {
                try {
                    URL url = new URL("http://www.beijing-time.org");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    webTime[0] = uc.getDate();
                    LogUtils.log("net", webTime[0] + "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        // Waits for the thread; the result stays 0 when the request fails.
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return webTime[0];
    }

    /**
     * Maps 1 to Monday through 7 to Sunday as short Chinese labels. Values outside 1..7 give an
     * empty string.
     */
    public static String getWeekdayName(int weekday) {
        StringBuilder weekdayName = new StringBuilder();

        if (weekday < 1 || weekday > 7) {
            return weekdayName.toString();
        }

        switch (weekday) {
            case 1:
                weekdayName.append("周一");
                break;
            case 2:
                weekdayName.append("周二");
                break;
            case 3:
                weekdayName.append("周三");
                break;
            case 4:
                weekdayName.append("周四");
                break;
            case 5:
                weekdayName.append("周五");
                break;
            case 6:
                weekdayName.append("周六");
                break;
            case 7:
                weekdayName.append("周日");
                break;
            default:
                break;
        }
        return weekdayName.toString();
    }


    /**
     * Gives minutes since local midnight, e.g. 14:05 gives 845. Seconds are dropped by the HH:mm
     * format.
     */
    public static int getCurrentMinutes() {
        return parseMinutes(timeFormat.format(new Date()));
    }


    /**
     * Up to 60 the number is shown as minutes as it stands, so 60 gives 60 minutes. Above 60 it
     * splits into hours and remaining minutes, e.g. 125 gives 2 hours 5 minutes.
     */
    public static String formatMinuteDuration(int duration) {
        return duration <= 60 ? duration + "分钟"
                : (duration / 60 < 10000 ? (duration / 60 + "小时" + duration
                % 60 + "分钟") : (duration / 60 / 10000 + "小时"
                + duration % 60 + "分钟"));
    }


    /**
     * Minutes are not rolled into hours: 3725 seconds gives 62 minutes 5 seconds, while 45 gives
     * 45 seconds.
     */
    public static String formatSecondDuration(int duration) {
        StringBuilder durationTxt = new StringBuilder();
        if (duration < 60) {
            durationTxt.append(duration + "秒");
        } else {
            int second = duration % 60;
            duration = duration / 60;
            durationTxt.append(duration + "分钟" + second + "秒");
        }
        return durationTxt.toString();
    }


    /**
     * Shows only the two largest units and truncates the rest. 125 gives 2 minutes. 3725 gives 1
     * hour 2 minutes, because 3725 % 3600 = 125 leaves 2 whole minutes.
     */
    public static String formatDurationCompact(int duration) {
        StringBuilder durationTxt = new StringBuilder();
        if (duration < 60) {
            durationTxt.append(duration + "秒");
        } else if (duration / 60 < 60) {
            duration = duration / 60;
            durationTxt.append(duration + "分钟");
        } else {
            int second = duration % 3600;
            int minute = second / 60;
            second = second % 60;
            duration = duration / 3600;
            durationTxt.append(duration + "小时" + minute + "分钟");
        }
        return durationTxt.toString();
    }


    /**
     * Turns an H:mm string into minutes since midnight, e.g. 08:30 gives 510. Input without
     * exactly one colon returns 0, and non-numeric parts throw NumberFormatException.
     */
    public static int parseMinutes(String timeStr) {
        String[] timeInfo = timeStr.split(":");
        if (timeInfo == null || timeInfo.length != 2) {
            return 0;
        }

        int hour = Integer.parseInt(timeInfo[0]);
        int minute = Integer.parseInt(timeInfo[1]);

        return 60 * hour + minute;
    }


    /**
     * Returns epoch milliseconds, or 0 when the text does not match the pattern, so an epoch-zero
     * time cannot be told apart from a parse failure.
     */
    public static long parseTime(String time, SimpleDateFormat dateFormat) {
        long timmLong = 0L;
        try {
            timmLong = dateFormat.parse(time).getTime();
            String.valueOf(timmLong);
        } catch (ParseException e) {
        }
        return timmLong;
    }

    private static long lastClickTime;
    private static View sharedView;

    /**
     * Returns true for a call that comes less than 500 ms after the last accepted one. A rejected
     * call does not update lastClickTime: with calls at 0, 300 and 600 ms, the second is rejected
     * and the third, 600 ms after the first, is accepted. A call in the same millisecond gives a
     * difference of 0 and counts as a new click.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }

        lastClickTime = time;

        return false;
    }


    /**
     * Describes an elapsed time in milliseconds using rounded-up units and an ago suffix. For
     * 90000 ms, minutes = ceil(1.5) = 2 and hours and days round up to 1, so the minute branch
     * gives 2 minutes ago. Below 2000 ms every branch falls through to the just-now text.
     */
    public static String formatTimeAgo(long ms) {

        StringBuffer text = new StringBuffer();
        long remainder = 0L;
        // Integer division happens first, so ceil has nothing to round for seconds.
        // Minutes onward divide by a float and do round up.
        long seconds = (long) Math.ceil(ms / 1000L);
        long minutes = (long) Math.ceil(ms / 60L / 1000.0F);
        long hours = (long) Math.ceil(ms / 60L / 60L / 1000.0F);
        long days = (long) Math.ceil(ms / 24L / 60L / 60L / 1000.0F);

        // Each branch is taken only when its unit rounds up to at least 2, so a value of 1 defers
        // to the next smaller unit.
        remainder = days - 1L;
        if (remainder > 0L) {
            text.append(days + "天");
        } else {
            remainder = hours - 1L;
            if (remainder > 0L) {
                // E.g. 86000000 ms gives hours = ceil(23.888) = 24 while days = ceil(0.995) = 1,
                // and this is shown as one day.
                if (hours >= 24L) {
                    text.append("1天");
                } else {
                    text.append(hours + "小时");
                }
            } else {

                remainder = minutes - 1L;
                if (remainder > 0L) {
                    // E.g. 3590000 ms: ms / 60 = 59833, divided by 1000 gives 59.833, so minutes =
                    // 60 and hours = ceil(0.997) = 1, shown as one hour.
                    if (minutes == 60L) {
                        text.append("1小时");
                    } else {
                        text.append(minutes + "分钟");
                    }
                } else {
                    remainder = seconds - 1L;
                    if (remainder > 0L) {
                        // E.g. exactly 60000 ms gives seconds = 60 while minutes is 1, shown as
                        // one minute.
                        if (seconds == 60L) {
                            text.append("1分钟");
                        } else {
                            text.append(seconds + "秒");
                        }
                    } else {
                        text.append("刚刚");
                    }
                }
            }
        }
        // Adds the ago suffix to every result except the just-now text.
        if (!text.toString().equals("刚刚")) {
            text.append("前");
        }

        return text.toString();
    }


    /**
     * Turns a minute count into zero-padded HH:mm, e.g. 125 gives 02:05.
     */
    public static String formatHourMinute(int minute) {
        int hour = minute / 60;
        int actualMinute = minute % 60;
        hour = hour % 60;
        return String.format("%02d:%02d", hour, actualMinute);
    }


    /**
     * Converts seconds to mm:ss, switching to HH:mm:ss once there is at least one hour: 125 gives
     * 02:05 and 3725 gives 01:02:05.
     */
    public static String formatClock(int second) {
        int minute = second / 60;
        int hour = minute / 60;
        int actualSecond = second % 60;
        minute = minute % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, actualSecond);
        } else {
            return String.format("%02d:%02d", minute, actualSecond);
        }
    }
}
