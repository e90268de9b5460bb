package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class FourthActionClickListener implements View.OnClickListener {
    private RecordEditActivity activity;
    
    FourthActionClickListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showPickerDialog(3);
    }
}
