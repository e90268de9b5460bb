/*
 * On a click of the dialog button it is attached to, starts ImportActivity's loadFile; the button
 * pressed is not checked.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

final class ImportConfirmListener implements DialogInterface.OnClickListener {
    private ImportActivity activity;

    ImportConfirmListener(ImportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.loadFile();
    }
}
