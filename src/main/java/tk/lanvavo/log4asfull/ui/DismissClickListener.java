/*
 * Dialog button listener that dismisses, rather than cancels, its dialog for any button index.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Dismiss click listener
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
