/*
 * Forwards each click on its view to the edit fragment, asking it to show picker dialog 0.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class DateClickListener implements View.OnClickListener {
    private RecordEditFragment activity;
    
    DateClickListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The clicked view is not read.
        activity.showPickerDialog(0);
    }
}
