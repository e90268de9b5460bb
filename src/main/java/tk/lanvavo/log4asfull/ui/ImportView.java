/*
 * Lets the user choose where an import comes from: a local file, an "igas" file, or Dropbox.
 * onCreate restores a Dropbox OAuth 2 token saved in the "prefs" preferences and shows a reminder
 * dialog unless "import_remind" is set. onDropboxClick either starts DropboxDownloadTask right
 * away or starts authentication, and onResume finishes that authentication, saves the token and
 * starts the download if a click is pending. The file buttons pass the new-database checkbox state
 * to FileManager and close this screen.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.ui.entry.ImportReminderFragment;
import tk.lanvavo.log4asfull.util.Utils;

public class ImportView extends ActionBarActivity {

	CheckBox newDatabaseBox = null;

	SmoothProgressBar progressBar;
	// dropbox
	private boolean pendingDropboxSync = false;
	/**
	 * True when onCreate found the key "oauth2:" with a non-empty secret, or once onResume has
	 * stored the token of a new authentication.
	 */
	private boolean dropboxLinked = false;

	private SharedPreferences preferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_import_new);

		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		newDatabaseBox = (CheckBox) findViewById(R.id.dropbox_append);
		progressBar = (SmoothProgressBar) findViewById(R.id.pbar);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Dropbox session
		AppKeyPair appKeys = new AppKeyPair("YOUR_DROPBOX_APP_KEY",
				"YOUR_DROPBOX_APP_SECRET");
		AndroidAuthSession session = new AndroidAuthSession(appKeys);
		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);

		// A key of "oauth2:" matches exactly what onResume stores after a successful
		// authentication.
		if (key != null && secret != null && key.length() != 0 && secret.length() != 0) {
			if (key.equals("oauth2:")) {
				// If the key is set to "oauth2:", then we can assume the token
				// is for OAuth 2.
				session.setOAuth2AccessToken(secret);
				dropboxLinked = true;
			}
		}

		dropboxSession = new DropboxAPI<AndroidAuthSession>(session);

		// Defaults to false, so the reminder shows until the preference is set true.
		boolean isNeverRemind = preferences.getBoolean("import_remind", false);

		if (!isNeverRemind) {
			new ImportReminderFragment().show(getSupportFragmentManager(), "import-dialog");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AndroidAuthSession session = (AndroidAuthSession) dropboxSession
				.getSession();

		// Checked on every resume; the token save and the pending download happen only inside this
		// branch. An IllegalStateException from finishAuthentication() is logged and skips both.
		if (session.authenticationSuccessful()) {
			try {
				session.finishAuthentication();

				// Store it locally in our app for later use
				String tokens = session.getOAuth2AccessToken();
				if (tokens != null) {
					SharedPreferences prefs = getSharedPreferences(
							"prefs", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// Saved in the form onCreate checks for: key "oauth2:" with the token as
					// secret.
					editor.putString("ACCESS_KEY", "oauth2:");
					editor.putString("ACCESS_SECRET", tokens);
					editor.commit();
					dropboxLinked = true;

				}

				if (pendingDropboxSync) {
					pendingDropboxSync = false;
					new DropboxDownloadTask(this, getApplicationContext())
							.execute(new Integer[] { 0 });
				}
			} catch (IllegalStateException e) {
				Log.i("ImportView", "Error authenticating", e);
			}

		}
	}

	DropboxAPI<AndroidAuthSession> dropboxSession;

	public void onDropboxClick(View view) {

		// Set before either branch so that, when authentication is needed, onResume starts the
		// download afterwards.
		pendingDropboxSync = true;

		if (dropboxLinked) {
			new DropboxDownloadTask(this, getApplicationContext())
					.execute(new Integer[] { 0 });
		} else {
			((AndroidAuthSession) dropboxSession.getSession()).startOAuth2Authentication(this);
		}

	}

	public void onFileClick(View view) {

		Bundle bundle = new Bundle();

		// The checkbox state becomes the "newDB" extra; "igas" false marks a plain file pick,
		// unlike onIgasClick.
		if (newDatabaseBox.isChecked()) {

			bundle.putBoolean("newDB", true);
		} else {
			bundle.putBoolean("newDB", false);
		}

		bundle.putBoolean("igas", false);

		// switch activity
		finish();

		// finish is called before FileManager starts, so this screen is not left on the back
		// stack.
		Intent intent = new Intent(this, FileManager.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onIgasClick(View view) {

		Bundle bundle = new Bundle();

		if (newDatabaseBox.isChecked()) {
			bundle.putBoolean("newDB", true);
		} else {
			bundle.putBoolean("newDB", false);
		}

		bundle.putBoolean("igas", true);

		// switch activity
		finish();

		Intent intent = new Intent(this, FileManager.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onHomeClick(View view) {
		Utils.goHome(this);
	}

}
