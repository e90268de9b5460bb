/*
 * Screen that writes the record backup on a worker thread, remembers when it was taken, and can
 * send the file by e-mail or upload it to a Dropbox app folder. onCreate builds the Dropbox
 * session, restoring an OAuth2 token saved in the "prefs" file, and wires the three file-choice
 * radio buttons. onBackupClick starts BackupWriterThread, whose progress comes back through
 * BackupProgressHandler. The static uploadBackup and emailBackup take the activity and read its
 * checked options, recordCount and backupFileUri. backupFileUri is set only by getBackupFile, so
 * emailBackup relies on getBackupFile having run first. onResume finishes a Dropbox login and
 * stores the token.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.util.UploadTask;
import tk.lanvavo.log4asfull.util.Utils;

/**
 * Activity to handle backups.
 */

@SuppressWarnings("FieldCanBeLocal")
public class BackupActivity extends ActionBarActivity {
	/**
	 * Dropbox access scope limited to the app's own folder.
	 */
	final static com.dropbox.client2.session.Session.AccessType ACCESS_TYPE = com.dropbox.client2.session.Session.AccessType.APP_FOLDER;
	/**
	 * Built in onCreate; its session is read again by onResume and uploadBackup.
	 */
	com.dropbox.client2.DropboxAPI dropboxApi;
	private SharedPreferences preferences;

	ProgressBar progressBar = null;
	TextView statusView = null;
	TextView lastBackupView = null;
	CheckBox emailCheckBox = null;
	private RadioButton undatedFileRadio = null;
	private RadioButton datedFileRadio = null;
	RadioButton cloudBackupRadio = null;
	/**
	 * Record count quoted in the e-mail body by emailBackup.
	 */
	int recordCount;
	String backupFileUri;
	/**
	 * True once an OAuth2 token has been restored or freshly obtained; decides between uploading
	 * and starting a login.
	 */
	boolean dropboxAuthorized = false;
	/**
	 * When true, onResume uploads straight after a successful login.
	 */
	boolean pendingUpload = false;
	/**
	 * Receives progress messages from the backup writer thread.
	 */
	private Handler progressHandler = new BackupProgressHandler(this);

	// Uploads the backup file to Dropbox, or starts the authentication first
	static void uploadBackup(BackupActivity activity) {
		// Nothing happens unless the cloud option is selected.
		if (activity.cloudBackupRadio.isChecked()) {
			// Without a token, the OAuth2 login leaves this screen, and onResume completes it on
			// return.
			if (activity.dropboxAuthorized) {
				new UploadTask(activity, activity.dropboxApi, "",
						activity.getBackupFile()).execute();
			}
			else {
				((com.dropbox.client2.android.AndroidAuthSession) activity.dropboxApi.getSession())
						.startOAuth2Authentication(activity);
			}
		}
	}

	// Sends the backup file by e-mail to the address from the settings
	static void emailBackup(BackupActivity activity) {
		if (activity.emailCheckBox.isChecked()) {
			String email = PreferenceManager.getDefaultSharedPreferences(
					activity).getString("email", "");
			// Any stored address shorter than five characters, the missing-setting default
			// included, counts as not set up, and only an alert is shown.
			if (email.length() < 5) {
				de.keyboardsurfer.android.widget.crouton.Crouton.makeText(activity, "No email setup",
						de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
			}
			else {
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, so March is 2 and becomes 3 here; the date is
				// unpadded and in day/month/year order.
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DAY_OF_MONTH);
				String subject = "Backup from Log4AS at " + day + "/" + month
						+ "/" + year;
				String body = "Backup at " + day + "/" + month + "/" + year
						+ " with " + activity.recordCount
						+ " records From Log4AS";
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { email });
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				// Attaches the file named by backupFileUri, which getBackupFile must already have
				// set.
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(activity.backupFileUri));
				// A chooser lets the user pick which mail app sends the message.
				activity.startActivity(Intent.createChooser(intent,
						"Send mail..."));
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_backup);
		setSupportActionBar(
				(Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Holds the "backupDate" value shown in the title.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		com.dropbox.client2.session.AppKeyPair appKeys = new com.dropbox.client2.session.AppKeyPair(
				"YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
		com.dropbox.client2.android.AndroidAuthSession session;
		if (getSharedPreferences("prefs", MODE_PRIVATE).getString(
				"ACCESS_KEY", null) != null) {
			session = new com.dropbox.client2.android.AndroidAuthSession(appKeys);
		}
		else {
			session = new com.dropbox.client2.android.AndroidAuthSession(appKeys);
		}
		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		String accessKey = prefs.getString("ACCESS_KEY", null);
		String accessSecret = prefs.getString("ACCESS_SECRET", null);
		// A token is restored only when ACCESS_KEY is exactly the "oauth2:" marker that onResume
		// writes and ACCESS_SECRET is non-empty; the secret is then the OAuth2 token itself.
		if (accessKey == null || accessSecret == null
				|| accessKey.length() == 0 || accessSecret.length() == 0) {
			dropboxAuthorized = false;
		} else if (accessKey.equals("oauth2:")) {
			session.setOAuth2AccessToken(accessSecret);
			dropboxAuthorized = true;
		} else {
			dropboxAuthorized = false;
		}
		// Built after the token is set, so an authorized session is used from the start.
		dropboxApi = new com.dropbox.client2.DropboxAPI(session);
		progressBar = (ProgressBar) findViewById(R.id.progress_backup);
		// Kept hidden until a backup is started.
		progressBar.setVisibility(View.INVISIBLE);
		statusView = (TextView) findViewById(R.id.backup_status);
		lastBackupView = (TextView) findViewById(R.id.last_backup_date);
		emailCheckBox = (CheckBox) findViewById(R.id.csv_checkbox);
		undatedFileRadio = (RadioButton) findViewById(R.id.no_backup_file);
		// Each radio button gets its own listener, bound to this activity.
		undatedFileRadio
				.setOnCheckedChangeListener(new UndatedFileCheckListener(
						this));
		datedFileRadio = (RadioButton) findViewById(R.id.backup_file_local);
		datedFileRadio
				.setOnCheckedChangeListener(new DatedFileCheckListener(this));
		cloudBackupRadio = (RadioButton) findViewById(R.id.backup_file_cloud);
		cloudBackupRadio
				.setOnCheckedChangeListener(new CloudFileCheckListener(this));

		String lastBackupDate = preferences.getString("backupDate", "");
		// A missing date, or one shorter than two characters, gives the no-information title.
		if (lastBackupDate.length() < 2) {
			setTitle("No backup information");
		} else {
			setTitle("Last backup on "
					+ Utils.displayDate(lastBackupDate));
		}
	}

	protected void onResume() {
		super.onResume();
		com.dropbox.client2.android.AndroidAuthSession session = (com.dropbox.client2.android.AndroidAuthSession) dropboxApi
				.getSession();
		// True only after returning from a login started by startOAuth2Authentication;
		// finishAuthentication then completes it.
		if (session.authenticationSuccessful()) {
			try {
				session.finishAuthentication();

				String accessKey = session.getOAuth2AccessToken();
				if (accessKey != null) {
					SharedPreferences.Editor edit = getSharedPreferences("prefs", MODE_PRIVATE)
							.edit();
					// Saved under the same keys and marker that onCreate checks, so the token
					// survives restarts.
					edit.putString("ACCESS_KEY", "oauth2:");
					edit.putString("ACCESS_SECRET", accessKey);
					edit.commit();
					dropboxAuthorized = true;
				}

				if (pendingUpload) {
					new UploadTask(this, dropboxApi, "", getBackupFile())
							.execute();
				}

			} catch (IllegalStateException e) {
				Log.i("BackupActivity", "Error authenticating", e);
			}
		}
	}

	public void onBackupClick(View v) {

		// The bar is shown and reset to zero before the thread starts, so progress updates begin
		// from an empty bar.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);

		BackupWriterThread backupThread = new BackupWriterThread(this, this,
				progressHandler);
		backupThread.start();

		// Keep last backup date
		Calendar backupCalendar = Calendar.getInstance();
		// Stored as year-month-day without zero padding; it is written as soon as the thread
		// starts, not when the backup finishes.
		String backupCurrDate = backupCalendar.get(Calendar.YEAR) + "-"
				+ (backupCalendar.get(Calendar.MONTH) + 1) + "-"
				+ backupCalendar.get(Calendar.DAY_OF_MONTH);

		SharedPreferences.Editor e = preferences.edit();
		e.putString("backupDate", backupCurrDate);
		e.commit();

		setTitle("Last backup on "
				+ Utils.displayDate(backupCurrDate));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are only logged; nothing acts on them.
		Log.d("BackupActivity", "REQ_CODE=" + requestCode);
	}

	final File getBackupFile() {
		String downLoadFileName;
		File fileDir = new File("/sdcard/log4as/backup/");
		// Creates the whole directory path when it is absent.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The undated and cloud choices reuse one fixed name each, so each backup overwrites the
		// previous one.
		if (undatedFileRadio.isChecked()) {
			downLoadFileName = "/sdcard/log4as/backup/" + "log4AS_Backup.csv";
		} else if (cloudBackupRadio.isChecked()) {
			downLoadFileName = "/sdcard/log4as/backup/" + "log4AS_dropbox.csv";
		} else {
			Calendar c = Calendar.getInstance();
			// Dated name, e.g. Backup_<year>_3_5.csv for the fifth of March; a second backup on
			// the same day overwrites it.
			downLoadFileName = "/sdcard/log4as/backup/Backup_"
					+ c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1)
					+ "_" + c.get(Calendar.DAY_OF_MONTH) + ".csv";
		}
		File targetFile = new File(downLoadFileName);

		// A side effect that emailBackup depends on for its attachment.
		backupFileUri = "file://" + downLoadFileName;
		return targetFile;
	}
}
