/*
 * Dialog button listener that, for any button, asks IgasActivity to load the selected file for the
 * activity it was built with.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by IgasActivity.
 * Confirm listener
 */
final class IgasConfirmListener implements DialogInterface.OnClickListener {
	private IgasActivity activity = null;

	IgasConfirmListener(IgasActivity igasActivity) {
		activity = igasActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IgasActivity.loadSelectedFile(activity);
	}
}
