/*
 * Handles the Yes button of SaveDialogFragment by cancelling the dialog first, then reporting true
 * to the listener the fragment took from its activity.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.DialogInterface;

final class YesClickListener implements DialogInterface.OnClickListener {

    private SaveDialogFragment fragment;

    YesClickListener (SaveDialogFragment f) {
        fragment = f;
    }

    @Override public final void onClick (DialogInterface dialog , int which) {
        dialog.cancel ();
        fragment.listener.onSaveChoice (true);
    }
}
