/*
 * Loads operation names on the thread that runs it, then posts message what 0 to the HomeActivity
 * instance's handler, where HomeHandler treats it as loading finished.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Message;

final class HomeStartRunnable implements Runnable {
	private HomeActivity activity = null;
	
	HomeStartRunnable(HomeActivity homeActivity){
		activity = homeActivity;
	}
	
	@Override
	public final void run() {
		activity.loadOperationNames();
		Message msg = Message.obtain(); 
		msg.what = 0;
		HomeActivity.getInstance().handler.sendMessage(msg);
	}
}
