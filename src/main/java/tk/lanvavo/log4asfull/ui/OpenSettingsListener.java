/*
 * On a click of the dialog button it is attached to, calls openSettings on the HomeActivity given
 * at construction.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by HomeActivity.
 * Dialog button clicked
 */
final class OpenSettingsListener implements DialogInterface.OnClickListener {
	private HomeActivity activity = null;

	OpenSettingsListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openSettings();
	}
}
