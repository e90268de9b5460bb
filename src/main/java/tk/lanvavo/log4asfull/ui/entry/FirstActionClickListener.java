package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class FirstActionClickListener implements View.OnClickListener {
    private RecordEditActivity activity;
    
    FirstActionClickListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showPickerDialog(0);
    }
}
