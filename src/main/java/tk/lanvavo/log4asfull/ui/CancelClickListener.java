/*
 * Dialog button listener that cancels its own dialog for any button index.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Cancel dialog listener
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
