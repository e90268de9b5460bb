/*
 * Dialog button listener that sends the user back home through IgasActivity.goHome, the same
 * action IgasRetryListener takes.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by IgasActivity.
 * Igas question dialog listener
 */
final class IgasCancelListener implements DialogInterface.OnClickListener {
	private IgasActivity activity = null;

	IgasCancelListener(IgasActivity igasActivity) {
		activity = igasActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IgasActivity.goHome(activity);
	}
}
