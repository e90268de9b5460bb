/*
 * Main menu screen that starts the app's other screens and runs start-up checks. On first run,
 * while the firsttime preference is still false, it shows a progress dialog and hands database
 * setup to HomeStartRunnable on a new thread; otherwise it loads the operation list into the
 * static operationNames field and may start AutoBackupThread. It then compares the installed versionName
 * with the stored savedversion to decide on an update dialog. When password protection is on and a
 * password is stored, it shows a password dialog whose listeners decide what follows. Static
 * members give other classes the live instance, the operation list and the passwordVerified flag.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.OperationRepository;
import tk.lanvavo.log4asfull.ui.entry.AboutDialogFragment;
import tk.lanvavo.log4asfull.util.AutoBackupThread;

public class HomeActivity extends ActionBarActivity {
    /** SharedPreferences of the application. */
    SharedPreferences prefs;

    int failedPasswordAttempts = 0;

    /** Defined Progress Dialog Instance for the Loading period. */
    ProgressDialog loadingDialog;

    /**
     * Set in onCreate and returned by getInstance; holds the most recently created instance.
     */
    private static HomeActivity instance;

    /**
     * Operation names filled by loadOperationNames; getOperationNames returns null until that has run.
     */
    private static String[] operationNames;

    /**
     * Static, so once set it lasts for the life of the process and later onCreate calls skip the
     * password prompt.
     */
    static boolean passwordVerified = false;

    String username;
    String password;

    public Handler handler = new HomeHandler(this);

    static void showToast(HomeActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean setPasswordVerified() {
        passwordVerified = true;
        return true;
    }

    static void openBackup(HomeActivity activity) {
        activity.startActivity(new Intent(activity, BackupActivity.class));
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    public static String[] getOperationNames() {
        return operationNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Get the application's preferences
        instance = this;
        // Preferences must be loaded before the first-run, version and password checks below read
        // them; a missing firsttime key reads as false, so a fresh install takes the
        // initialisation branch.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // get the flag of first time execution
        boolean firsttime = prefs.getBoolean("firsttime", false);

        // if first time execution -> initialize database
        if (firsttime == false) {
            // create a ProgressDialog for database initialization
            loadingDialog = ProgressDialog.show(HomeActivity.this, null, "Database Initialize...", true, false);

            // start the database initialization thread
            new Thread(new HomeStartRunnable(this)).start();

        } else {
            // On later runs the operations are read on the UI thread; the autobackup preference
            // defaults to true, so the backup thread starts unless it was turned off.
            loadOperationNames();
            // check auto backup preference
            boolean autoBackup = prefs.getBoolean("autobackup", true);
            // if auto backup enabled, start Auto Backup thread.
            if (autoBackup) {
                new AutoBackupThread(getApplicationContext()).start();
            }
        }
        String savedversion;
        savedversion = prefs.getString("savedversion", "");
        // A stored version longer than three characters counts as present; an empty or shorter
        // value goes to the else branch, which just stores the installed versionName without a
        // dialog.
        if (savedversion.length() > 3) {
            String versionNo = null;
            // versionNo stays null if the package lookup fails, and then nothing is saved or
            // shown.
            try {
                PackageManager pm = this.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
                versionNo = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {

                Log.v("HomeActivity", e.getMessage());
            }
            if (versionNo != null) {
                // Any difference, ignoring case, counts as an update, e.g. stored 1.2.0 against
                // installed 1.3.0. Saving the new value before showing the dialog means it appears
                // only once per version.
                if (!versionNo.equalsIgnoreCase(savedversion)) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("savedversion", versionNo);
                    edit.commit();
                    String currentVersion = null;
                    try {
                        PackageManager pm = this.getPackageManager();
                        PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
                        currentVersion = pi.versionName;
                    } catch (PackageManager.NameNotFoundException e) {

                        Log.v("HomeActivity", e.getMessage());
                    }
                    if (currentVersion != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Lists the R.array.update entries with a Close button; touching outside
                        // the dialog also cancels it.
                        builder.setTitle("Update-" + currentVersion).setItems(R.array.update, new NoOpClickListener())
                                .setPositiveButton(R.string.close, new DismissClickListener());
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }

                }
            }
        } else {
            String clientversion = null;
            try {
                PackageManager pm = this.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
                clientversion = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {

                Log.v("HomeActivity", e.getMessage());
            }
            if (clientversion != null) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("savedversion", clientversion);
                edit.commit();
            }
        }
        // The prompt appears only while protection is enabled, a non-empty password is stored and
        // this process has not yet verified it.
        if (!passwordVerified) {
            boolean passwordProtected = prefs.getBoolean("protectcheck", false);
            // Get the stored password
            username = prefs.getString("username", "");
            prefs.getString("email", "");
            password = prefs.getString("password", "");
            if (passwordProtected) {
                if (password.length() > 0) {
                    // onCreateDialog is called directly; it shows the dialog itself and returns
                    // null, so the framework does not manage this dialog.
                    onCreateDialog(0);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Crouton.cancelAllCroutons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 10001 is the request code used by onCreateClick, so only results from CreateActivity are
        // handled.
        switch (requestCode) {
            case 10001:
                if (resultCode == RESULT_OK) {
                    Crouton.makeText(this, "Saved Successfully", Style.INFO).show();

                }
                // 400001 is the second result code checked besides RESULT_OK; any other code shows
                // nothing.
                if (resultCode == 400001) {
                    Crouton.makeText(this, "Saved Error", Style.ALERT).show();
                }
                break;
        }
    }

    /**
     * Loads the list of operations from the database.
     */
    final void loadOperationNames() {
        // Runs the query on the calling thread and replaces the static list that getOperationNames
        // returns.
        OperationRepository repo = new OperationRepository(this);
        operationNames = repo.getOperations();
    }

    /**
     * Asks for confirmation before exiting.
     */
    @Override
    public void onBackPressed() {
        // Cancel has a null listener, so it only closes the dialog; OK goes to HomeExitListener.
        new AlertDialog.Builder(this).setTitle("Quit").setMessage("Are you sure you want to exit")
                .setPositiveButton("OK", new HomeExitListener(this)).setNegativeButton("Cancel", null).show();
    }

    /**
     * Called when the application is resumed from the dormant and showing a
     * screen again.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when [View] button is clicked.
     */
    public void onViewClick(View v) {
        Intent i1 = new Intent(this, ViewActivity.class);
        startActivity(i1);
    }

    /**
     * Called when [Search] button is clicked.
     */
    public void onSearchClick(View v) {
        Intent i1 = new Intent(this, SearchActivity.class);
        startActivity(i1);
    }

    public void onCreateClick(View v) {
        Intent i1 = new Intent(this, CreateActivity.class);
        // Started for a result so onActivityResult can report the save outcome under request code
        // 10001.
        startActivityForResult(i1, 10001);
    }

    /**
     * Called when [Report] button is clicked.
     */
    public void onReportClick(View v) {
        Intent i1 = new Intent(this, ReportActivity.class);
        startActivity(i1);
    }

    /**
     * Called when [Import] button is clicked.
     */
    public void onImportClick(View v) {
        Intent i1 = new Intent(this, ImportView.class);
        startActivity(i1);
    }

    public void onBackupClick(View v) {
        Intent i1 = new Intent(this, BackupActivity.class);
        startActivity(i1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.setting:
                openSettings();
                break;

            case R.id.describe:
                AboutDialogFragment aboutDialogFragment = new AboutDialogFragment();
                aboutDialogFragment.show(getSupportFragmentManager(), "about-dialog");
                break;

            default:
                break;
        }
        // Both handled items still fall through to the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
	 * Called when [Settings] button is clicked on the Action Bar.
	 */
    final void openSettings() {
        Intent i1 = new Intent(this, PreferenceSetting.class);
        startActivity(i1);
    }

    @Override
	protected Dialog onCreateDialog(int id) {
		// Ids used are 0 for the password prompt, 2 for initial setting and 3 for the backup
		// reminder; any other id does nothing. Each branch shows its dialog itself and the method
		// always returns null.
		switch (id) {
	    	case 0:
	    		AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
	    		dialog1.setTitle("Input your password");
	    		// EditText for input the login password from the user.
	    		final EditText passwordText = new EditText(this);
	            dialog1.setView(passwordText);
	            // Not cancelable, so the user must choose Ok, handled by PasswordCheckListener
	            // with the typed text, or Cancel, handled by ActivityFinishListener.
	            dialog1.setCancelable(false);
	            dialog1.setPositiveButton("Ok", new PasswordCheckListener(
	                    this, passwordText));
	            dialog1.setNegativeButton("Cancel", new ActivityFinishListener(
	                    this));
	            dialog1.show();
	            break;
	    	case 2:
	    		AlertDialog.Builder dialog3 = new AlertDialog.Builder(this);
	    		dialog3.setTitle("Initial Setting ");
	    		dialog3.setCancelable(false);
	            dialog3.setPositiveButton("Ok", new OpenSettingsListener(
	                    this));
	            dialog3.show();
	            break;
	    	case 3:
	    		// Backup reminder dialog. user can select [confirm] or [cancel].
				AlertDialog.Builder backup_dialog = new AlertDialog.Builder(this);
	
				backup_dialog.setTitle("Backup reminder");
	
				backup_dialog.setIcon(android.R.drawable.ic_dialog_alert);
				// Shows an empty date if no backupDate has been stored.
				String lastBackup = prefs.getString("backupDate", "");
				backup_dialog.setMessage("Last time backup at " + lastBackup
						+ ", do you want to backup now?");
				backup_dialog.setPositiveButton("Ok", new OpenBackupListener(
						this));
				backup_dialog.setNegativeButton("Cancel", new CancelDialogListener());
				backup_dialog.show();
	    		break;
	    	default:
	    		break;
    	}
    	return null;
	}
}
