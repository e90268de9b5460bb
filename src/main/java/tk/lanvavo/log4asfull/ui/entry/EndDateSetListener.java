/*
 * Copies a picked end date into RecordEditFragment's end fields and rebuilds endDate as text. It
 * then asks the fragment to refresh through updateDate(3) and duration().
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.sql.Date;

final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    private RecordEditFragment activity;

    EndDateSetListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    public final void onDateSet(final DatePicker dview, final int year,
            final int month, final int day) {
        activity.endYear = year;
        activity.endMonth = month;
        activity.endDay = day;

        // Load up the date string
        final Date temp = new Date(activity.endYear - 1900, activity.endMonth,
                activity.endDay);
        activity.endDate = temp.toString();
        activity.updateDate(3);

        activity.duration();
    }
}
