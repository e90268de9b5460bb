/*
 * Dialog click listener that passes the IgasActivity given at construction to the static
 * IgasActivity.goHome.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by IgasActivity.
 * Retry acquire igas question listener
 */
final class IgasRetryListener implements DialogInterface.OnClickListener {
	private IgasActivity activity = null;

	IgasRetryListener(IgasActivity igasActivity) {
		activity = igasActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any button using this listener makes the same call.
		IgasActivity.goHome(activity);
	}
}
