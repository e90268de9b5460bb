package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by HomeActivity.
 * Dialog button clicked
 */
final class HomeActionListener implements DialogInterface.OnClickListener {
	private HomeActivity activity = null;

	HomeActionListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openSettings();
	}
}
