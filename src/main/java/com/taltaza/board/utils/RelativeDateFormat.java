/*
 * Writes a readable age for a timestamp into a TextView, choosing the wording by how long before
 * the current device time the date lies. Both methods use the same ladder: "just now" under one
 * minute, then whole minutes up to four, hour:minute within 24 hours, a day word or a weekday
 * within 48 hours, a weekday within seven days, and a short numeric date after that.
 * formatRelativeTimeWithGap also hides the view when the two dates it compares are less than five
 * minutes apart. Times come from DateUtil helpers and words from BoardApp resources.
 */
package com.taltaza.board.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;

import java.util.Date;

public class RelativeDateFormat {

    public static void formatRelativeTime(Date date, TextView tv) {

        Date nowDay = new Date();

        // Uses the raw device clock, not DateUtil.timeOffset. A date in the future gives a
        // negative gap and lands in the just-now branch.
        long timeGap = nowDay.getTime() - date.getTime();

        String tempTimeGap = "";

        Resources res = BoardApp.getInstance().getResources();
        String today = res.getString(R.string.org_date_time_today_word);
        String justNow = res.getString(R.string.org_date_time_just_now_word);
        String minutesAgo = res.getString(R.string.org_date_time_minutes_ago_word);

        if (timeGap < 60000L) {
            tempTimeGap = justNow;

            tv.setText(tempTimeGap);
        } else if (timeGap < 120000L) {
            tempTimeGap = "1" + minutesAgo;
            tv.setText(tempTimeGap);
        } else if (timeGap < 180000L) {
            tempTimeGap = "2" + minutesAgo;
            tv.setText(tempTimeGap);
        } else if (timeGap < 240000L) {
            tempTimeGap = "3" + minutesAgo;
            tv.setText(tempTimeGap);
        } else if (timeGap < 300000L) {
            tempTimeGap = "4" + minutesAgo;
            tv.setText(tempTimeGap);
        } else if (timeGap < 86400000L) {
            if (DateUtil.isSameDay(date, nowDay)) {
                tempTimeGap = DateUtil.formatHourMinute(date);
                tv.setText(tempTimeGap);
            } else {
                tempTimeGap = today + " " + DateUtil.formatHourMinute(date);
                tv.setText(tempTimeGap);
            }
        } else if (timeGap < 172800000L) {
            if (DateUtil.daysBetween(date, nowDay) == 1) {
                tempTimeGap = today + " " + DateUtil.formatHourMinute(date);
                tv.setText(tempTimeGap);
            } else {
                tempTimeGap = DateUtil.weekdayName(date) + " " + DateUtil.formatHourMinute(date);
                tv.setText(tempTimeGap);
            }
        } else if (timeGap < 604800000L) {
            tempTimeGap = DateUtil.weekdayName(date) + " " + DateUtil.formatHourMinute(date);
            tv.setText(tempTimeGap);
        } else {
            tempTimeGap = DateUtil.formatShortDate(date);
            // An empty string is replaced by a single space.
            tempTimeGap = TextUtils.isEmpty(tempTimeGap) ? " " : tempTimeGap;
            tv.setText(tempTimeGap);
        }
    }

    public static void formatRelativeTimeWithGap(Date currentDate, Date nextDate, TextView tv) {
        Date nowDay = new Date();
        // Positive when nextDate is earlier than currentDate. A later nextDate makes it negative,
        // which also hides the view.
        long nextCreateTime = currentDate.getTime() - nextDate.getTime();
        long timeGap = nowDay.getTime() - currentDate.getTime();
        String tempTimeGap = "";

        Resources res = BoardApp.getInstance().getResources();
        String today = res.getString(R.string.org_date_time_today_word);
        String justNow = res.getString(R.string.org_date_time_just_now_word);
        String minutesAgo = res.getString(R.string.org_date_time_minutes_ago_word);

        // Less than five minutes between the two dates hides the label entirely. Otherwise the
        // label is shown and filled by the same ladder as formatRelativeTime, applied to
        // currentDate.
        if (nextCreateTime < 300000L) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);

            if (timeGap < 60000L) {
                tempTimeGap = justNow;

                tv.setText(tempTimeGap);
            } else if (timeGap < 120000L) {
                tempTimeGap = "1" + minutesAgo;
                tv.setText(tempTimeGap);
            } else if (timeGap < 180000L) {
                tempTimeGap = "2" + minutesAgo;
                tv.setText(tempTimeGap);
            } else if (timeGap < 240000L) {
                tempTimeGap = "3" + minutesAgo;
                tv.setText(tempTimeGap);
            } else if (timeGap < 300000L) {
                tempTimeGap = "4" + minutesAgo;
                tv.setText(tempTimeGap);
            } else if (timeGap < 86400000L) {
                if (DateUtil.isSameDay(currentDate, nowDay)) {
                    tempTimeGap = DateUtil.formatHourMinute(currentDate);
                    tv.setText(tempTimeGap);
                } else {
                    tempTimeGap = today + " " + DateUtil.formatHourMinute(currentDate);
                    tv.setText(tempTimeGap);
                }
            } else if (timeGap < 172800000L) {
                if (DateUtil.daysBetween(currentDate, nowDay) == 1) {
                    tempTimeGap = today + " " + DateUtil.formatHourMinute(currentDate);
                    tv.setText(tempTimeGap);
                } else {
                    tempTimeGap = DateUtil.weekdayName(currentDate) + " " + DateUtil.formatHourMinute(currentDate);
                    tv.setText(tempTimeGap);
                }
            } else if (timeGap < 604800000L) {
                tempTimeGap = DateUtil.weekdayName(currentDate) + " " + DateUtil.formatHourMinute(currentDate);
                tv.setText(tempTimeGap);
            } else {
                // Unlike formatRelativeTime, this branch applies no empty-string guard.
                tempTimeGap = DateUtil.formatShortDate(currentDate);
                tv.setText(tempTimeGap);
            }
        }
    }
}
