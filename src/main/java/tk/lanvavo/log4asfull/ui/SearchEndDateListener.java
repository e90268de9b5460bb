/*
 * Stores a date picked in a DatePickerDialog in SearchActivity's end year, month and day fields.
 * It formats the date with java.sql.Date.toString into endDate and calls setDateButtonText(1);
 * SearchStartDateListener passes 0 instead.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.sql.Date;

final class SearchEndDateListener implements DatePickerDialog.OnDateSetListener {
    private SearchActivity activity;

    SearchEndDateListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(final DatePicker view, final int selectedYear, final
    int selectedMonth, final int selectedDay) {
        activity.endYear = selectedYear;
        activity.endMonth = selectedMonth;
        activity.endDay = selectedDay;
        Date dateRedata = new Date(activity.endYear - 1900, activity.endMonth, activity.endDay);
        activity.endDate = dateRedata.toString();
        SearchActivity.setDateButtonText(activity, 1);
    }
}
