/*
 * Background worker that reads every record through DatabaseHelper and writes each one as a
 * comma-separated row to the activity's backup file, posting messages to the handler as it goes.
 * It posts arg1 = -1 when there are no rows. Otherwise it posts arg2 = row count first, then arg1
 * = rows written after each row, so its final message carries the same number as the count.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.util.Utils;

/**
 * Used by BackupActivity.
 * Writes all records to the backup csv file and reports the progress
 */
final class BackupWriterThread extends Thread {
	private Handler handler = null;
	private Context context = null;
	private BackupActivity activity = null;
	BackupWriterThread(BackupActivity backupActivity, Context ctx, Handler mhandler){
		activity = backupActivity;
		context = ctx;
		handler = mhandler;
	}

	@Override
	public final void run(){
		final DatabaseHelper dbHandle = new DatabaseHelper(context);
		dbHandle.open();
		final Cursor cursor = dbHandle.getAllRecords();
		// Either test failing means there is nothing to write. Cursor and database are closed
		// before the early return, and the handler gets arg1 = -1 with arg2 left at 0.
		if(cursor.getCount() == 0 || !cursor.moveToFirst()){
			//backup need not be done
			cursor.close();
			dbHandle.close();
			Message msg = Message.obtain();
			msg.arg1 = -1;
			handler.sendMessage(msg);
			return;
		}		
		int progress = 0;

		final int max = cursor.getCount();
		Message mMessage = Message.obtain(); 
		mMessage.arg2 = max;
		// The max must reach the handler before any progress message, because the handler detects
		// completion by comparing progress with the bar's max.
		handler.sendMessage(mMessage);

		final File file = activity.getBackupFile();
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			String value = null;
			do{
				// Columns 1 to 28 are written and column 0 is not. A null or empty value becomes
				// "*", so each row has 28 fields, each followed by a comma, the last one included.
				for(int i=1;i<29;i++){
					value = cursor.getString(i);
					if(value == null)
						value = "*";
					else if(value.length() > 0)
						;
					else
						value = "*";
					// Only columns 1 and 4 pass through Utils.displayDate.
					if(i == 1 || i == 4){
						value = Utils.displayDate(value);
					}
					fileWriter.append(Utils.commasToSemicolons(Utils.lineBreaksToSpaces(value)));
					fileWriter.append(",");	
				}
				fileWriter.append("\n");
				progress++;
				mMessage = Message.obtain(); 
				mMessage.arg1 = progress;
				handler.sendMessage(mMessage);
			} while(cursor.moveToNext());

			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			cursor.close();
			dbHandle.close();
			if(fileWriter != null){
				try {
					fileWriter.close();
				} catch (IOException closeError) {
				}
			}
			// run() executes on this worker thread, so the view text is changed through
			// runOnUiThread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.lastBackupView.setText("Write backup file error");
				}
			});
			e.printStackTrace();
		}			
		cursor.close();
		dbHandle.close();
	}
}
