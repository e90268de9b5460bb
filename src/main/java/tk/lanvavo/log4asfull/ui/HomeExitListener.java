/*
 * Dialog button listener that finishes the HomeActivity passed to its constructor, whichever
 * button was pressed.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

final class HomeExitListener implements DialogInterface.OnClickListener {
	private HomeActivity activity = null;

	HomeExitListener(HomeActivity homeActivity){
		activity = homeActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
