package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class StartTimeClickListener implements View.OnClickListener {
    private RecordEditActivity activity;
    
    StartTimeClickListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showPickerDialog(1);
    }
}
