/*
 * A dialog fragment that opens a date picker preset to a given date, or to today when it has none.
 * The chosen date goes to whatever listener the caller placed in dateSetListener. The
 * "dateInputStyle" preference selects the platform DatePickerDialog when true, and
 * CompatDatePickerDialog otherwise, which is the default.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Calendar;

import tk.lanvavo.log4asfull.util.Utils;

public final class DatePickerFragment extends android.support.v4.app.DialogFragment {

    /**
     * The listener is passed straight to the dialog, so it must be assigned before onCreateDialog
     * runs.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;

    public static DatePickerFragment newInstance(final String date) {
        final DatePickerFragment frag = new DatePickerFragment();
        final String fixedDate = Utils.isoDate(date);
        // The first three "-"-separated pieces of what Utils.isoDate returns are parsed as year,
        // month and day. A string of another shape makes parseInt or the array index throw.
        final String[] chunks = fixedDate.split("-");

        final int year = Integer.parseInt(chunks[0]);
        final int month = Integer.parseInt(chunks[1]);
        final int day = Integer.parseInt(chunks[2]);

        final Bundle args = new Bundle();
        args.putInt("year", year);
        // The month is stored 1-based, as written in the string, and onCreateDialog subtracts one.
        args.putInt("month", month);
        args.putInt("day", day);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        final boolean nativeInput = settings.getBoolean("dateInputStyle",
                false);
        if (getArguments() == null) {
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            return nativeInput ? new DatePickerDialog(getActivity(), dateSetListener, year,
                    month, day) : new CompatDatePickerDialog(getActivity(), dateSetListener,
                    year, month, day);
        } else {

            // The value is -1 only when the arguments carry no year, and today is used in that
            // case.
            int year = getArguments().getInt("year", -1);
            int month;
            int day;

            if (year == -1) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } else {
                // For example, a stored month of 3 opens the picker on index 2, which it shows as
                // March.
                month = getArguments().getInt("month") - 1;
                day = getArguments().getInt("day");
            }

            return nativeInput ? new DatePickerDialog(getActivity(), dateSetListener, year,
                    month, day) : new CompatDatePickerDialog(getActivity(), dateSetListener,
                    year, month, day);
        }
    }

}
