/*
 * Forwards each click on its view to the edit fragment, asking for picker dialog 2 rather than 0.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class FinishTimeClickListener implements View.OnClickListener {
    private RecordEditFragment activity;
    
    FinishTimeClickListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The clicked view is not read; only the code 2 is passed on.
        activity.showPickerDialog(2);
    }
}
