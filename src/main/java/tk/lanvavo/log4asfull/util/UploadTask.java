/*
 * Uploads a backup file to Dropbox in the background, overwriting the copy already there, and tells
 * the user the result. BackupActivity runs it with the cloud backup file and the dropboxPath "",
 * so the file lands as /log4AS_dropbox.csv, the path the Dropbox import downloads.
 */
package tk.lanvavo.log4asfull.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadTask extends AsyncTask {
	private Activity activity;
	private DropboxAPI api;
	private String dropboxPath;
	private File file;

	public UploadTask(Activity activity, DropboxAPI api, String dropboxPath, File file) {
		this.activity = activity;
		this.api = api;
		this.dropboxPath = dropboxPath;
		this.file = file;
	}

	// Returns null on success, else the reason of the failure
	@Override
	protected Object doInBackground(Object[] params) {
		String error = null;
		try {
			FileInputStream in = new FileInputStream(file);
			api.putFileOverwrite(dropboxPath + "/" + file.getName(), in, file.length(), null);
			in.close();
		} catch (DropboxException e) {
			Log.e("UploadTask", "Dropbox upload failed", e);
			error = e.getMessage();
		} catch (IOException e) {
			Log.e("UploadTask", "Dropbox upload failed", e);
			error = e.getMessage();
		}
		return error;
	}

	@Override
	protected void onPostExecute(Object error) {
		if (error == null) {
			Crouton.makeText(activity, file.getName() + " uploaded to Dropbox", Style.CONFIRM).show();
		} else {
			Crouton.makeText(activity, "Dropbox upload failed: " + error, Style.ALERT).show();
		}
	}
}
