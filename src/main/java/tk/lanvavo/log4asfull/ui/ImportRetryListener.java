package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

final class ImportRetryListener implements DialogInterface.OnClickListener {
    private ImportActivity activity;

    ImportRetryListener(ImportActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.loadFile();
    }
}
