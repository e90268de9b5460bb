/*
 * Loads a comma-separated log file into memory, checks each line against the column count set by
 * the first line, and writes the good lines into the database. onCreate reads the file path and
 * the newDB, dropbox and box flags from the intent extras, clears the shared static line lists and
 * shows the confirmation dialog. loadFile fills loadedLines and lineStatuses in step, and
 * importToDatabase later walks both lists by the same index on a worker thread started from
 * onImportClick. The two lists are static, so they outlive one activity and are reset only in
 * onCreate.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.DatabaseHelper;

public class ImportActivity extends ActionBarActivity {

	private TextView statusText;
	private ImportRowAdapter lineAdapter;

	private ListView listView;
	DatabaseHelper database;
	/**
	 * Static and visible across the package; index i here always pairs with index i in
	 * lineStatuses, which holds "Y" or "N".
	 */
	protected static ArrayList loadedLines = new ArrayList();
	protected static ArrayList lineStatuses = new ArrayList();

	String filePath;
	/**
	 * Counts every line read, good or damaged; importToDatabase uses it as the loop bound over
	 * both lists.
	 */
	int totalRecords = 0;
	private int correctRecords = 0;
	private int damagedRecords = 0;
	/**
	 * Set only from the first line's token count, so it is always 24, 26 or 28 once a file has
	 * loaded.
	 */
	int columnCount;
	private boolean fromDropbox = false;
	private boolean fromBox = false;
	boolean newDatabase;
	ProgressDialog progressDialog;

	Handler handler = new ImportHandler(this);
	/**
	 * Set in onCreate so importToDatabase, which runs off the UI thread, can reach the handler.
	 */
	static ImportActivity instance = null;

	// write all correct records to the database, then notify the handler
	void importToDatabase() {
		// Runs on the thread started in onImportClick. beginImport and endImport bracket every
		// insert, and clearData runs between them only when the intent asked for a new database
		// and the file gave at least one good line.
		database.beginImport();
		if (newDatabase && correctRecords > 0) {
			database.clearData();
		}
		for (int i = 0; i < totalRecords; i++) {
			// Lines marked "N" are skipped, so only rows whose token count matched columnCount
			// reach insertRecord.
			if (((String) lineStatuses.get(i)).equalsIgnoreCase("Y")) {
				String line = (String) loadedLines.get(i);
				StringTokenizer tokenizer = new StringTokenizer(line, ",");
				database.insertRecord(tokenizer, columnCount);
			}
		}
		database.endImport();
		// A message with what = 3 goes through the handler so the UI thread learns the import loop
		// has ended.
		Message message = Message.obtain();
		message.what = 3;
		instance.handler.sendMessage(message);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_import);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Must be set before any background work, since importToDatabase reads the handler through
		// this static field.
		instance = this;

		database = new DatabaseHelper(this);

		// get file name from manager
		Bundle bundle = getIntent().getExtras();

		// getExtras() is used without a check, so this activity needs an intent that carries the
		// extras bundle.
		filePath = bundle.getString("file");
		newDatabase = bundle.getBoolean("newDB");
		fromDropbox = bundle.getBoolean("dropbox");
		fromBox = bundle.getBoolean("box");

		// reset loaded lines
		loadedLines.clear();
		lineStatuses.clear();

		statusText = (TextView) findViewById(R.id.importStatusText);
		listView = (ListView) findViewById(R.id.lineListView);
		lineAdapter = new ImportRowAdapter(this);
		listView.setAdapter(lineAdapter);

		// Dropbox wins over Box when both flags are set; otherwise the local path is shown.
		if (fromDropbox) {
			statusText.setText("Import from Dropbox");
		} else if (fromBox) {
			statusText.setText("Import from Box");
		} else {
			statusText.setText("Import from" + filePath);
		}

		if (newDatabase) {
			statusText.append("\nNew Database (All data will be deleted)");

		} else {

			statusText.append("\nAppend Database (All data will be remained)");
		}

		// show the import dialog
		onCreateDialog(0);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;

		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();

	}

	public void onImportClick(View view) {

		// Indeterminate and not cancelable, so the user can't leave the screen while the worker
		// thread inserts rows.
		progressDialog = ProgressDialog
				.show(this, null, "Importing to DB...", true, false);
		new Thread(new ImportRunnable(this)).start();

	}

	/**
	 * A missing file shows an error and returns before any counting. The first line fixes
	 * columnCount, and a first line with any other token count aborts with an error, leaving
	 * counts and status text untouched. Each later line is marked "Y" when its token count equals
	 * columnCount, else "N". Example: a first line with 26 tokens sets columnCount to 26; a later
	 * line with 25 tokens is logged, counted as damaged and kept with status "N".
	 */
	private void importFile(File file) {

		FileReader fileReader;

		try {
			fileReader = new FileReader(file);

		} catch (FileNotFoundException fnfEx) {

			showError("Read file error:" + fnfEx.toString());
			return;
		}

		BufferedReader bufferedReader = new BufferedReader(fileReader);

		try {
			// the token count of the first line decides the expected column count
			StringTokenizer tokenizer;
			// An empty file skips this block, leaving columnCount unchanged and all counts at
			// zero.
			String line = bufferedReader.readLine();
			if (line != null) {

				line = normalizeLine(line);
				tokenizer = new StringTokenizer(line, ",");

				switch (tokenizer.countTokens()) {
				case 24:
					columnCount = 24;
					correctRecords++;
					lineStatuses.add("Y");
					break;

				case 26:
					columnCount = 26;
					correctRecords++;
					lineStatuses.add("Y");
					break;

				case 28:
					columnCount = 28;
					correctRecords++;
					lineStatuses.add("Y");
					break;

				default:
					showError("Can't idenity the import file, please check");
					return;
				}

				totalRecords++;

				loadedLines.add(line);
			}

			// Starts at 1 because the first line was already read; it is used only in the debug
			// log of damaged lines.
			int lineIndex = 1;
			while ((line = bufferedReader.readLine()) != null) {

				// Each line is normalized before counting so empty fields still count as tokens.
				line = normalizeLine(line);

				lineIndex++;

				tokenizer = new StringTokenizer(line, ",");
				boolean lineIntegrity;
				if (tokenizer.countTokens() == columnCount) {
					lineIntegrity = true;
				} else {
					Log.d("ImportActivity", "Takens=" + tokenizer.countTokens());
					lineIntegrity = false;
				}

				if (lineIntegrity) {
					correctRecords++;
					lineStatuses.add("Y");
				} else {

					Log.d("ImportActivity", "Line index = " + lineIndex);
					damagedRecords++;
					lineStatuses.add("N");
				}

				totalRecords++;

				loadedLines.add(line);
			}

			// notify listeners, all data available
			lineAdapter.notifyDataSetChanged();

		} catch (IOException ioEx) {
			// nothing
		} finally {
			try {
				// Closing the BufferedReader also closes the FileReader. A read error ends reading
				// with whatever lines were already loaded, and the totals are still appended
				// below.
				bufferedReader.close();
			} catch (IOException ioEx) {
				// nothing
			}

		}
		// show the count of correct records and damaged records
		statusText.append("\nTotal records=" + totalRecords);
		// Appended after the finally block, so the totals also show when an IOException cut
		// reading short.
		statusText.append("\nCorrect records=" + correctRecords);
		statusText.append("\nDamaged records=" + damagedRecords);

	}

	// marks empty fields between two commas with '*' so the tokenizer keeps them
	private static String normalizeLine(String line) {

		// StringTokenizer drops empty tokens, so without the '*' a pair ",," would count as one
		// delimiter. Example: "a,,b" becomes "a,*,b", three tokens instead of two. A trailing
		// comma is copied and the loop stops, so "a,b," stays "a,b," with two tokens; that break
		// also keeps charAt(i + 1) inside the string.
		StringBuilder resultbuilder = new StringBuilder();

		int len = line.length();
		for (int i = 0; i < len; ++i) {

			resultbuilder.append(line.charAt(i));
			if (((i + 1) == len) && (line.charAt(i) == ',')) {
				break;
			}

			if ((line.charAt(i) == ',') && (line.charAt(i + 1) == ',')) {
				resultbuilder.append('*');
			}

		}

		return resultbuilder.toString();
	}

	final void showError(String s) {

		de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, s, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder;

		// Id 0 is the confirmation dialog opened from onCreate; id 1 reports correctRecords with a
		// Finish button. Each case builds and shows its own AlertDialog and returns null, so the
		// framework keeps no managed dialog.
		switch (id) {
		case 0:

			builder = new AlertDialog.Builder(this);

			if (fromDropbox) {
				builder.setTitle("Import from Dropbox");
			} else if (fromBox) {
				builder.setTitle("Import from Box");
			} else {
				builder.setTitle("Import from " + filePath);
			}

			// Not cancelable, so the user must choose Ok or Cancel.
			builder.setCancelable(false);

			// Add the buttons

			builder.setPositiveButton("Ok", new ImportConfirmListener(this));

			builder.setNegativeButton("Cancel", new ImportCancelListener(this));

			builder.show();
			return null;

		case 1:

			builder = new AlertDialog.Builder(this);

			// Uses correctRecords, so the title counts lines marked "Y", including the first line.
			builder.setTitle(correctRecords + " Records Import");
			builder.setCancelable(false);

			// Add the button

			builder.setPositiveButton("Finish", new ImportExitListener(this));

			builder.show();

			return null;

		default:
			return null;
		}

	}

	/**
	 * Checks existence first so a missing path gets a short error instead of reaching importFile.
	 */
	void loadFile() {
		File file = new File(filePath);
		if (file.exists()) {
			importFile(file);
		} else {
			showError("Read File Error");
		}
	}
}
