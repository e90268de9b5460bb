/*
 * On click, copies the text of the static RecordEditFragment.commentField into the fragment's
 * comment field.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class TextSaveClickListener implements View.OnClickListener {
    private RecordEditFragment activity;

    TextSaveClickListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.comment = RecordEditFragment.commentField.getText().toString();
    }
}
