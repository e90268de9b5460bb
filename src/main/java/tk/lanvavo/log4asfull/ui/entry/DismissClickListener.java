/*
 * Cancels the dialog whichever button was pressed, so its cancel listener fires if it has one.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();

    }

}
