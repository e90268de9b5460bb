/*
 * Handler for import progress messages: code 3 dismisses the activity's progress dialog and asks
 * it for dialog 1; every other code is ignored.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handle messages from the import progress.
 */
final class ImportHandler extends Handler {
	private ImportActivity activity;

	ImportHandler(ImportActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				this.activity.progressDialog.dismiss();
				this.activity.onCreateDialog(1);
				break;
			default:
				break;
		}
	}
}
