/*
 * On a click of the dialog button it is attached to, asks ViewActivity.deleteRecord to remove the
 * record number fixed at construction.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by ViewActivity.
 * on record to delete confirm listener
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private ViewActivity activity = null;
	/**
	 * Stays -1 only until the constructor stores the chosen record.
	 */
	private int recordNo = -1;

	DeleteConfirmListener(ViewActivity viewActivity, int recordToDelete) {
		activity = viewActivity;
		recordNo = recordToDelete;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ViewActivity.deleteRecord(activity, recordNo);
	}
}
