/*
 * Dialog button listener whose click does nothing at all.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

/**
 * Do nothing
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
