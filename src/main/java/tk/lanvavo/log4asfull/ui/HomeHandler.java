/*
 * Handles message what 0, posted by HomeStartRunnable once loading is done. It closes the loading
 * dialog, stores the first-run flags and asks the activity for dialog id 2.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler{
	private HomeActivity activity = null;
	
	HomeHandler(HomeActivity homeActivity){
		activity = homeActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.loadingDialog.dismiss();
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putBoolean("firsttime", true);
				// The themecheck flag is written only on API levels above GINGERBREAD_MR1.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
					editor.putBoolean("themecheck", true);
				}
				editor.commit();
				activity.onCreateDialog(2);
				break;
		}
	}
}
