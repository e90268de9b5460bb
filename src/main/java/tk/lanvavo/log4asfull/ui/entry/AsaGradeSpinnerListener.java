/*
 * Keeps RecordEditFragment's asaGrade in step with the ASA spinner, storing the
 * AnaesthesiaOptions.grades entry at the selected position.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class AsaGradeSpinnerListener implements AdapterView.OnItemSelectedListener {
    private RecordEditFragment activity;

    AsaGradeSpinnerListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
            final int pos, final long id) {
        // Reads the static spinner rather than the pos argument; the spinner's items must line up
        // with grades, or the index selects the wrong entry or goes out of bounds.
        final int selectedItem = RecordEditFragment.asaGradeSpinner.getSelectedItemPosition();
        activity.asaGrade = AnaesthesiaOptions.grades[selectedItem];

    }

    @Override
    public final void onNothingSelected(final AdapterView arg0) {
    }
}
