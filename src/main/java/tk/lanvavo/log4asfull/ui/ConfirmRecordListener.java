package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * @ClassDlescription ViewActivity inner class
 * on record to delete confirm listener
 */
final class ConfirmRecordListener implements DialogInterface.OnClickListener {
	private ViewActivity activity = null;
	private int recordNo = -1;

	ConfirmRecordListener(ViewActivity viewActivity, int recordToDelete) {
		activity = viewActivity;
		recordNo = recordToDelete;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ViewActivity.deleteRecord(activity, recordNo);
	}
}
