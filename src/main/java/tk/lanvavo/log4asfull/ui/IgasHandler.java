/*
 * On message what 3 it closes IgasActivity's progress dialog and requests dialog id 1; other codes
 * are dropped.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Handler;
import android.os.Message;

final class IgasHandler extends Handler{
	private IgasActivity activity = null;
	
	IgasHandler(IgasActivity igasActivity){
		activity = igasActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.progressDialog.dismiss();
			activity.onCreateDialog(1);
			break;
		}
	}
}
