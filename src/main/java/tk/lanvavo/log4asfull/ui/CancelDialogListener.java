package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Click listener to cancel the dialog
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
