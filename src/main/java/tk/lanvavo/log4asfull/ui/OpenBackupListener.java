/*
 * On a click of the dialog button it is attached to, passes the HomeActivity given at construction
 * to HomeActivity.openBackup.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by HomeActivity.
 * Dialog confirm button clicked
 */
final class OpenBackupListener implements DialogInterface.OnClickListener {
	private HomeActivity activity = null;

	OpenBackupListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HomeActivity.openBackup(activity);
	}
}
