package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.a.b.b.a.q;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日历事件结果，显示开始和结束时间
 */
public final class CalendarResultHandler extends ResultHandler {

    public CalendarResultHandler(Activity activity, q result) {
        super(activity, result);
    }

    /**
     * A null date gives null. All-day events show only the date; other events show date and time,
     * both in medium style.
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
        com.a.b.b.a.g result = (com.a.b.b.a.g) getResult();

        // Render everything that's encoded in the result as text.
        StringBuilder calread = new StringBuilder(100);

        String description = result.a();
        q.a(description, calread);

        Date start = result.b();
        String startString = formatDate(result.c(), start);
        q.a(startString, calread);

        Date end = result.d();
        // The end is optional. Without it, only the start is shown.
        if (end != null) {
            // For an all-day event spanning more than one date, show the end one day earlier
            if (result.e() && !start.equals(end)) {
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
                end = new Date(end.getTime() - 24 * 60 * 60 * 1000);
            }
            String endString = formatDate(result.e(), end);
            q.a(endString, calread);
        }
        q.a(result.f(), calread);
        q.a(result.g(), calread);
        q.a(result.h(), calread);
        q.a(result.i(), calread);
        CharSequence resultText = calread.toString();
        return resultText;
    }

}
