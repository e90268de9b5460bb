/*
 * Dialog button listener that closes the owning ImportActivity by calling finish, whichever button
 * was pressed.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

final class ImportCancelListener implements DialogInterface.OnClickListener {
    private ImportActivity activity;

    ImportCancelListener(ImportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.finish();
    }
}
