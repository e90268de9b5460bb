package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class TextSaveClickListener implements View.OnClickListener {
    private RecordEditActivity activity;

    TextSaveClickListener(final RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.comment = RecordEditActivity.commentField.getText().toString();
    }
}
