/*
 * An AlertDialog that wraps a DatePicker from the date_picker_dialog layout. Its OK button reports
 * the picked date to an OnDateSetListener and its Cancel button cancels the dialog. On API 11 and
 * later the title follows the picker: it shows the formatted date while the calendar view is
 * hidden and a select-date prompt while the calendar view shows. The picked date survives
 * recreation through onSaveInstanceState and onRestoreInstanceState.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import tk.lanvavo.log4asfull.R;

public final class CompatDatePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private final DatePicker datePicker;
    private final DatePickerDialog.OnDateSetListener dateSetListener;
    private final Calendar calendar;
    private final Context context;
    /**
     * Tracks whether the title currently holds a date, so the prompt is set again only after a
     * date has been shown.
     */
    private boolean titleShown = true;
    /**
     * When true, onDateChanged leaves the title alone, because getCalendarViewShown needs API 11.
     */
    private boolean legacy = false;

    public CompatDatePickerDialog(final Context context,
            final DatePickerDialog.OnDateSetListener callBack, final int year,
            final int monthOfYear, final int dayOfMonth) {
        super(context);
        // Pre-Honeycomb devices have no calendar view
        legacy = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
        this.dateSetListener = callBack;
        // A scratch calendar reused by onDateChanged to turn the picked day into milliseconds for
        // formatting.
        calendar = Calendar.getInstance();
        this.context = context;
        
        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.date_picker_dialog, null);
        setView(view);
        // Both buttons route to onClick below, which tells them apart by the which argument.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);

        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // initialize state
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    // On SDK 11 and later, show the selected date as the title while the
    // calendar view is hidden
    public final void onDateChanged(final DatePicker view, final int year,
            final int monthOfYear, final int dayOfMonth) {
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        if (!legacy) {

            if (!datePicker.getCalendarViewShown()) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The month is 0-based as DatePicker reports it, which matches Calendar.MONTH. The
                // flags give an abbreviated weekday and month together with the year.
                setTitle(DateUtils.formatDateTime(context,
                        calendar.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                                | DateUtils.FORMAT_SHOW_WEEKDAY
                                | DateUtils.FORMAT_ABBREV_MONTH
                                | DateUtils.FORMAT_ABBREV_WEEKDAY));
                titleShown = true;

            } else if (titleShown == true) {
                titleShown = false;
                setTitle(R.string.view_select_date);
            }
        }
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
        case BUTTON_POSITIVE:
            if (dateSetListener != null) {
                // Clearing focus first lets the picker take in a value still being typed into one
                // of its fields before it is read.
                datePicker.clearFocus();
                // The month passed on is 0-based, so March arrives as 2.
                dateSetListener.onDateSet(datePicker, datePicker.getYear(),
                        datePicker.getMonth(), datePicker.getDayOfMonth());
            }
            break;
        case BUTTON_NEGATIVE:
            cancel();
            break;
        default:
            break;
        }
    }

    @Override
    public final Bundle onSaveInstanceState() {
        final Bundle state = super.onSaveInstanceState();
        // These year, month and day keys must match the ones read back in onRestoreInstanceState.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        // Re-initialising the picker also re-attaches this dialog as its change listener.
        datePicker.init(year, month, day, this);
    }
}
