/*
 * Automatic backup, started by HomeActivity on every run after the first while the "autobackup"
 * setting is on: writes all records to /sdcard/log4as/backup/log4AS_AutoBackup.csv in the same
 * format as BackupActivity's backup (BackupWriterThread), without any UI. With no records nothing is
 * written, so an earlier backup is kept. Its own file name keeps the user's own backups untouched.
 */
package tk.lanvavo.log4asfull.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import tk.lanvavo.log4asfull.data.DatabaseHelper;

public class AutoBackupThread extends Thread {
	private final Context context;

	public AutoBackupThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DatabaseHelper dbHandle = new DatabaseHelper(context);
		dbHandle.open();
		Cursor cursor = dbHandle.getAllRecords();
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			dbHandle.close();
			return;
		}
		File fileDir = new File("/sdcard/log4as/backup/");
		fileDir.mkdirs();
		try {
			FileWriter fileWriter = new FileWriter(new File(fileDir, "log4AS_AutoBackup.csv"));
			do {
				for (int i = 1; i < 29; i++) {
					String value = cursor.getString(i);
					if (value == null || value.length() == 0) {
						value = "*";
					}
					if (i == 1 || i == 4) {
						value = Utils.displayDate(value);
					}
					fileWriter.append(Utils.commasToSemicolons(Utils.lineBreaksToSpaces(value)));
					fileWriter.append(",");
				}
				fileWriter.append("\n");
			} while (cursor.moveToNext());

			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			Log.e("AutoBackupThread", "Write auto backup file error", e);
		}
		cursor.close();
		dbHandle.close();
	}
}
