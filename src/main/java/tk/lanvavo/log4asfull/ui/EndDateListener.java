/*
 * Stores a date picked in a DatePickerDialog in ReportActivity's end year, month and day fields.
 * It formats the date with java.sql.Date.toString into endDate and calls setDateButtonText with 1;
 * StartDateListener passes 0 instead.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.sql.Date;

final class EndDateListener implements DatePickerDialog.OnDateSetListener {
    private ReportActivity activity;

    EndDateListener(final ReportActivity activity) {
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
        ReportActivity.setDateButtonText(activity, 1);
    }
}
