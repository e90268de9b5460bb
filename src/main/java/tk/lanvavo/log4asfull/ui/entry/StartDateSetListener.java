/*
 * Copies a picked start date into RecordEditFragment's start fields, rebuilds startDate as text
 * and calls updateDate(0). Unlike the end-date listener, it does not call duration().
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.sql.Date;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    private RecordEditFragment activity;

    StartDateSetListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    public final void onDateSet(final DatePicker dview, final int year,
            final int month, final int day) {
        activity.startYear = year;
        activity.startMonth = month;
        activity.startDay = day;
        // Load up the date string
        final Date temp = new Date(activity.startYear - 1900, activity.startMonth,
                activity.startDay);
        activity.startDate = temp.toString();
        activity.updateDate(0);
    }
}
