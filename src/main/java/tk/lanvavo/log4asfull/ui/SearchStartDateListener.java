/*
 * Stores a date picked in a DatePickerDialog in SearchActivity's start year, month and day fields.
 * It formats the date with java.sql.Date.toString into startDate and calls setDateButtonText(0);
 * SearchEndDateListener passes 1 instead.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.sql.Date;

final class SearchStartDateListener implements DatePickerDialog.OnDateSetListener {
    private SearchActivity activity;

    SearchStartDateListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(final DatePicker view, final int selectedYear, final
    int selectedMonth, final int selectedDay) {
        activity.startYear = selectedYear;
        activity.startMonth = selectedMonth;
        activity.startDay = selectedDay;
        Date dateRedata = new Date(activity.startYear - 1900, activity.startMonth, activity.startDay);
        activity.startDate = dateRedata.toString();
        SearchActivity.setDateButtonText(activity, 0);
    }
}
