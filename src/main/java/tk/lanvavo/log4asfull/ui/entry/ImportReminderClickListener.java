/*
 * Closes the ImportReminderFragment by dismissing it when its close button is clicked.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class ImportReminderClickListener implements View.OnClickListener {
    private ImportReminderFragment fragment;

    ImportReminderClickListener(final ImportReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.dismiss();
    }
}
