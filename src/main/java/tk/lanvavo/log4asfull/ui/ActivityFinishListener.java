/*
 * Dialog button listener that finishes the HomeActivity given to its constructor, whatever button
 * index is passed in.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Used by HomeActivity.
 * Decide to close the application
 */
final class ActivityFinishListener implements DialogInterface.OnClickListener {
	private HomeActivity activity = null;

	ActivityFinishListener(HomeActivity homeActivity){
		activity = homeActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
