/*
 * Handler for CreateActivity. Message what 0 saves the record, as a new one in create mode or as
 * an update otherwise, then finishes the activity; other codes are ignored.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Handler;
import android.os.Message;

final class CreateHandler extends Handler{
	private CreateActivity activity = null;
	
	CreateHandler(CreateActivity createActivity){
		activity = createActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			//save the update or new record
			if(activity.createMode)
				activity.saveNewRecord();
			else
				activity.updateRecord();
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
