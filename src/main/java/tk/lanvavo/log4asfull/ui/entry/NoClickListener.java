/*
 * Handles the No button of SaveDialogFragment by cancelling the dialog first, then reporting false
 * to the listener the fragment took from its activity.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.DialogInterface;

final class NoClickListener implements DialogInterface.OnClickListener {

    private SaveDialogFragment fragment;

    NoClickListener (SaveDialogFragment f) {
        fragment = f;
    }

    @Override public final void onClick (DialogInterface dialog , int which) {
        dialog.cancel ();
        fragment.listener.onSaveChoice (false); // Don't save
    }
}
