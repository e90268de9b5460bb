/*
 * Loads an igas CSV chosen elsewhere, checks every line, lists it and writes the good lines to the
 * database. onCreate reads the file path and newDB flag, clears the static records and validFlags
 * lists and shows a confirm dialog. loadSelectedFile reads the file, fills empty fields and counts
 * good and bad lines. onImportClick shows a progress dialog and runs IgasLoadRunnable on a new
 * thread; importRecords inserts every line flagged Y, then sends message 3 to the handler. records
 * and validFlags stay index-aligned: entry i of each describes the same file line.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.util.Utils;

public class IgasActivity extends Activity {

    ProgressDialog progressDialog;

    DatabaseHelper database;

    private ListView listView;

    private TextView summaryView;

    private IgasListAdapter adapter;

    /**
     * Static so helper classes can reach it; entry i matches entry i of validFlags.
     */
    protected static ArrayList records = new ArrayList();

    /**
     * Y for a line with the expected field count, N otherwise.
     */
    protected static ArrayList validFlags = new ArrayList();

    /**
     * importRecords sends its result through this instance's handler, not through the activity
     * passed in.
     */
    static IgasActivity instance = null;

    String filePath;

    boolean newDatabase;

    /**
     * Number of data lines read, header excluded; importRecords loops over this many entries of
     * both lists.
     */
    int totalRecords = 0;

    private int correctCount = 0;

    private int damagedCount = 0;

    /**
     * A valid line must split into exactly 25 comma-separated tokens after empty fields are
     * filled.
     */
    private int expectedFieldCount = 25;

    Handler handler = new IgasHandler(this);

    /**
     * Writes the valid loaded records to the database and notifies the handler.
     */
    static void importRecords(IgasActivity activity) {
        // All writes sit between beginImport and endImport; with newDB set and at least one good
        // line loaded, existing records are cleared before inserting.
        activity.database.beginImport();
        if (activity.newDatabase && activity.correctCount > 0) {
            activity.database.clearData();
        }
        for (int i = 0; i < activity.totalRecords; i++) {
            // Lines flagged N are skipped; each kept line is split on commas again and the
            // tokenizer is handed to insertRecord.
            if (((String) validFlags.get(i)).equalsIgnoreCase("Y")) {
                String record = (String) IgasActivity.records.get(i);
                StringTokenizer tokenizer = new StringTokenizer(record, ",");
                activity.database.insertRecord(tokenizer);
            }
        }
        activity.database.endImport();
        Message message = Message.obtain();
        // what = 3 tells the handler that the import has finished.
        message.what = 3;
        instance.handler.sendMessage(message);
    }

    static void goHome(IgasActivity activity) {
        Utils.goHome(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igas);
        instance = this;
        database = new DatabaseHelper(this);

        // Get the file path
        Bundle extras = this.getIntent().getExtras();
        filePath = extras.getString("file");
        newDatabase = extras.getBoolean("newDB");

        // The lists are static, so entries from an earlier run are cleared before any loading.
        records.clear();
        validFlags.clear();

        summaryView = (TextView) findViewById(R.id.summaryTextView);

        listView = (ListView) findViewById(R.id.recordList);
        adapter = new IgasListAdapter(this);
        listView.setAdapter(adapter);

        summaryView.setText("Import igas data from" + filePath);

        if (newDatabase) {
            summaryView.append("\nNew Database (All data will be deleted)");
        } else {
            summaryView.append("\nAppend Database (All data will be remained)");
        }

        // Called directly; it shows the confirm dialog itself and returns null.
        this.onCreateDialog(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void onHomeClick(View v) {
        Utils.goHome(this);
    }

    /**
     * start a thread to import records to DB
     */
    public void onImportClick(View v) {
        progressDialog = ProgressDialog.show(IgasActivity.this, null, "Importing to DB...", true, false);
        new Thread(new IgasLoadRunnable(this)).start();
    }

    private void loadFile(File file) {
        FileReader fr = null;
        try {
            fr = new FileReader(file);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, nothing is loaded and the summary counts are not
            // appended.
            this.showToast("Read file error:" + e.toString());
            return;
        }
        BufferedReader br = new BufferedReader(fr);
        try {
            // skip the header line
            br.readLine();
            // Reads until readLine returns null; the adapter is told about the new rows only at
            // end of file.
            do {
                String line = br.readLine();
                if (line != null) {
                    // Fields are filled before the check, and the filled text, not the raw line,
                    // is stored and later inserted.
                    String fixedData = fillEmptyFields(line);
                    if (isValidRecord(fixedData)) {
                        correctCount++;
                        validFlags.add("Y");
                    } else {
                        damagedCount++;
                        validFlags.add("N");
                        Log.d("IgasActivity", "wrong record=" + totalRecords);
                    }
                    totalRecords++;
                    records.add(fixedData);
                } else {
                    adapter.notifyDataSetChanged();
                    break;
                }
            } while (true);
        } catch (IOException e) {
        } finally {
            // An IOException while reading ends the loop; the counts gathered so far are still
            // appended below.
            try {
                br.close();
            } catch (IOException e) {
            }
        }

        summaryView.append("\nTotal records=" + totalRecords);
        summaryView.append("\nCorrect records=" + correctCount);
        summaryView.append("\nDamaged records=" + damagedCount);
    }

    /**
     * StringTokenizer skips empty tokens, so each empty field gets a * to keep it counted.
     * Example: a,,b, becomes a,*,b,* and yields four tokens instead of two. A leading comma gets
     * nothing, so ,a still yields one token.
     */
    private static String fillEmptyFields(String data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            sb.append(data.charAt(i));
            // The end-of-string case is checked first and continues, so the lookahead at i + 1
            // never reads past the last character.
            if (((i + 1) == data.length()) && data.charAt(i) == ',') {
                sb.append('*');
                continue;
            }
            if (data.charAt(i) == ',' && data.charAt(i + 1) == ',') {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    private boolean isValidRecord(String line) {
        boolean isValid = false;
        StringTokenizer st = new StringTokenizer(line, ",");
        // Only the token count decides validity; the tokens are logged one by one only when the
        // count is wrong.
        int takens = st.countTokens();
        if (takens == expectedFieldCount) {
            isValid = true;
        } else {
            Log.d("IgasActivity", "Takens=" + takens);
            int count = 0;
            while (st.hasMoreTokens()) {
                count++;
                Log.d("IgasActivity", count + "= " + st.nextToken());
            }
        }
        return isValid;
    }

    /**
     * Simple method to show a Toast message.
     * 
     * @param message
     *            the message string to show
     */
    final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Import confirm dialog. user can select [confirm] or [cancel].
            case 0:
                AlertDialog.Builder import_dialog = new AlertDialog.Builder(this);

                if (newDatabase) {
                    import_dialog.setTitle("Import from " + filePath);
                } else {
                    import_dialog.setTitle("Import from " + filePath);
                }

                // Not cancelable; Ok goes to IgasConfirmListener and Cancel to IgasRetryListener.
                import_dialog.setCancelable(false);
                import_dialog.setPositiveButton("Ok", new IgasConfirmListener(this));
                import_dialog.setNegativeButton("Cancel", new IgasRetryListener(this));
                import_dialog.show();
                break;
            case 1:
                // Import result dialog.
                AlertDialog.Builder loadSuccess = new AlertDialog.Builder(this);
                // The title uses correctCount, the number of lines that passed the check.
                loadSuccess.setTitle(correctCount + " Records Import");
                loadSuccess.setCancelable(false);
                loadSuccess.setPositiveButton("Finish", new IgasCancelListener(this));
                loadSuccess.show();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Loads the records of the selected file, if it exists.
     */
    static void loadSelectedFile(IgasActivity activity) {
        File file = new File(activity.filePath);
        // A missing file only shows a toast; nothing is loaded and the counts stay at zero.
        if (file.exists()) {
            activity.loadFile(file);
        } else {
            activity.showToast("Read File Error");
        }
    }
}
