/*
 * Copies a picked start time into RecordEditFragment's start hour and minute, rebuilds startTime
 * as text and calls updateDate(1).
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.sql.Time;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private RecordEditFragment activity;

    StartTimeSetListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    public final void onTimeSet(final TimePicker tview, final int hour,
            final int minute) {
        activity.startHour = hour;
        activity.startMinute = minute;
        // update the time string
        final Time temp = new Time(activity.startHour, activity.startMinute, 0);
        activity.startTime = temp.toString();
        activity.updateDate(1);
    }
}
