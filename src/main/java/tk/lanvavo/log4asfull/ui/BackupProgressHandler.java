/*
 * Turns BackupWriterThread's messages into progress-bar updates on the handler's thread. On the
 * last row's message it shows the record count and the file path, then starts upload and email of
 * the backup.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Used by BackupActivity.
 * Msg handler for backup routine
 */
final class BackupProgressHandler extends Handler{

	private BackupActivity activity = null;

	BackupProgressHandler(BackupActivity backupActivity){
		activity = backupActivity;
	}

	@Override
	public final void handleMessage(Message msg) {

		int progress = msg.arg1;
		int max = msg.arg2;
		// The order of checks matters: arg2 > 0 sets the max, and arg1 == -1 (empty database) must
		// be tested before progress < max, which -1 would also pass.
		if(max > 0){
			activity.progressBar.setMax(max);
		}
		else if(progress == -1){
			//there is no record in database
			activity.lastBackupView.setText("There is no record in database");
		}		
		else if(progress < activity.progressBar.getMax()){
			activity.progressBar.setProgress(progress);
		}
		else {
			//it has reached the max
			activity.progressBar.setProgress(progress);
			// Reached when progress reaches the max. For example, with max 3, rows 1 and 2 only
			// move the bar, and row 3 stores the count and finishes.
			activity.recordCount = progress;
			activity.lastBackupView.setText("Total " + progress + " record backup at \n ("+activity.getBackupFile()+")");
			BackupActivity.uploadBackup(activity);
			BackupActivity.emailBackup(activity);
		}
	}
}
