/*
 * Cancels the dialog it is attached to; OpListActivity uses it for the Cancel button of its name
 * dialog.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

final class NameDialogCancelListener implements
		android.content.DialogInterface.OnClickListener {

	NameDialogCancelListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
