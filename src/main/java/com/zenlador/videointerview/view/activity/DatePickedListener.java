/*
 * Receives the day picked in a DatePickerDialog and writes it into the activity's birthday text as
 * year-month-day.
 */
package com.zenlador.videointerview.view.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日历中日期选择后的监听器
 */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final PersonalInfoActivity activity;

    DatePickedListener(PersonalInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months count from 0, so 1 is added; month 0 shows as 1, and days and months
        // are not zero-padded.
        activity.birthdayText.setText(year + "-" + (month + 1) + "-" + day);
    }
}
