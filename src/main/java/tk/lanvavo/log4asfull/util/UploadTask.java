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
import java.io.InputStream;

public class UploadTask extends AsyncTask<Void, Void, String> {
	private final Activity activity;
	private final DropboxAPI<?> api;
	private final String dropboxPath;
	private final File file;

	public UploadTask(Activity activity, DropboxAPI<?> api, String dropboxPath, File file) {
		this.activity = activity;
		this.api = api;
		this.dropboxPath = dropboxPath;
		this.file = file;
	}

	// Returns null on success, else the reason of the failure
	@Override
	protected String doInBackground(Void... params) {
		try (InputStream in = new FileInputStream(file)) {
			api.putFileOverwrite(dropboxPath + "/" + file.getName(), in, file.length(), null);
			return null;
		} catch (DropboxException | IOException e) {
			Log.e("UploadTask", "Dropbox upload failed", e);
			return e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		if (error == null) {
			Crouton.makeText(activity, file.getName() + " uploaded to Dropbox", Style.CONFIRM).show();
		} else {
			Crouton.makeText(activity, "Dropbox upload failed: " + error, Style.ALERT).show();
		}
	}
}
