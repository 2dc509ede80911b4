/*
 * Turns a calendar barcode result into display text, one line each for summary, start, end,
 * location, organizer, attendees and description.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日历事件结果，显示开始和结束时间
 */
public final class CalendarResultHandler extends ResultHandler {

    public CalendarResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }

    /**
     * A null date gives null, which maybeAppend skips. All-day dates show only the date; other
     * dates show date and time, both in medium style.
     */
    private static String formatDate(boolean allDay, Date date) {
        if (date == null) {
            return null;
        }
        DateFormat format = allDay ? DateFormat.getDateInstance(DateFormat.MEDIUM) :
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        return format.format(date);
    }

    @Override
    public CharSequence getDisplayContents() {
        CalendarParsedResult result = (CalendarParsedResult) getResult();

        // Render everything that's encoded in the result as text.
        StringBuilder contents = new StringBuilder(100);

        String summary = result.getSummary();
        ParsedResult.maybeAppend(summary, contents);

        Date start = result.getStart();
        String startString = formatDate(result.isStartAllDay(), start);
        ParsedResult.maybeAppend(startString, contents);

        Date end = result.getEnd();
        if (end != null) {
            // For an all-day event spanning more than one date, show the end one day earlier
            if (result.isEndAllDay() && !start.equals(end)) {
                // Example: an all-day event from midnight of day 1 to midnight of day 3 shows day
                // 2 as its end, after 86,400,000 ms is taken off.
                end = new Date(end.getTime() - 24 * 60 * 60 * 1000);
            }
            String endString = formatDate(result.isEndAllDay(), end);
            ParsedResult.maybeAppend(endString, contents);
        }
        ParsedResult.maybeAppend(result.getLocation(), contents);
        ParsedResult.maybeAppend(result.getOrganizer(), contents);
        ParsedResult.maybeAppend(result.getAttendees(), contents);
        ParsedResult.maybeAppend(result.getDescription(), contents);
        return contents.toString();
    }

}
