package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class FinishTimeClickListener implements View.OnClickListener {
    private RecordEditActivity activity;
    
    FinishTimeClickListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showPickerDialog(2);
    }
}
