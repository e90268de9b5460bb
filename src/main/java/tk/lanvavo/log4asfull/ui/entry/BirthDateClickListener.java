package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class BirthDateClickListener implements View.OnClickListener {
    private RecordEditActivity activity;
    
    BirthDateClickListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showPickerDialog(3);
    }
}
