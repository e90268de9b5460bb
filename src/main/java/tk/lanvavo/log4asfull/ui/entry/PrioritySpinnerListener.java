package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class PrioritySpinnerListener implements AdapterView.OnItemSelectedListener {
    private RecordEditActivity activity;

    PrioritySpinnerListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
            final int pos, final long id) {
        final int selectedItem = RecordEditActivity.prioritySpinner.getSelectedItemPosition();
        activity.priority = AnaesthesiaOptions.urgencies[selectedItem];

    }

    @Override
    public final void onNothingSelected(final AdapterView arg0) {
    }
}
