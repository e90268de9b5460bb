/*
 * Keeps RecordEditFragment's ageRange in step with the age group spinner, storing the
 * AnaesthesiaOptions.ageGroups entry at the selected position.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class AgeGroupSpinnerListener implements AdapterView.OnItemSelectedListener {
    private RecordEditFragment activity;

    AgeGroupSpinnerListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
            final int pos, final long id) {
        // Reads the static spinner rather than the pos argument; the spinner's items must line up
        // with ageGroups, or the index selects the wrong entry or goes out of bounds.
        final int selectedItem = RecordEditFragment.ageGroupSpinner.getSelectedItemPosition();
        activity.ageRange = AnaesthesiaOptions.ageGroups[selectedItem];

    }

    @Override
    public final void onNothingSelected(final AdapterView arg0) {
    }
}
