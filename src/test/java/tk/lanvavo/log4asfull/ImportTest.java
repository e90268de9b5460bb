/*
 * Robolectric tests for every import path: Log4AS backup files reached through ImportView and
 * FileManager, older 24- and 26-field layouts, a file of unknown layout, a Dropbox download, igas
 * files and the import reminder. Input files are built with row() in the backup layout and written
 * into a temporary folder under /sdcard. Then ImportActivity or IgasActivity is opened with file
 * and newDB extras, or through pickFile as the user would. confirm() closes the loading dialog and
 * returns the status text, and importAndWait() presses Import and polls the latest dialog title
 * for the "N Records Import" result. records() reads recordInf back, and a record put in first by
 * seed() shows whether the database was replaced or kept.
 */
package tk.lanvavo.log4asfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.lanvavo.log4asfull.Screen.find;
import static tk.lanvavo.log4asfull.Screen.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.ui.BackupActivity;
import tk.lanvavo.log4asfull.ui.FileManager;
import tk.lanvavo.log4asfull.ui.HomeActivity;
import tk.lanvavo.log4asfull.ui.IgasActivity;
import tk.lanvavo.log4asfull.ui.ImportActivity;
import tk.lanvavo.log4asfull.ui.ImportView;
import tk.lanvavo.log4asfull.widget.IconItem;

/** Jobs 12, 13, 14 and 18: import a backup CSV from a file or Dropbox, an igas CSV; the reminder. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * Created under /sdcard, because browseTo expects it as a row of FileManager's first listing.
     */
    private File folder;
    /**
     * Temporary folder whose path is published as dropbox.stub.dir. A file written here is what
     * the Dropbox import downloads.
     */
    private File cloud;

    @Before
    public void setUp() throws IOException {
        Crouton.cancelAllCroutons(); // the queue outlives other test classes
        // The backup round-trip test writes log4AS_Backup.csv into this folder.
        new File("/sdcard/log4as/backup").mkdirs();
        folder = Files.createTempDirectory(new File("/sdcard").toPath(), "importtest").toFile();
        cloud = Files.createTempDirectory("cloud").toFile();
        System.setProperty("dropbox.stub.dir", cloud.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("dropbox.stub.dir");
        for (File dir : new File[] {folder, cloud}) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    /** A backup line as BackupWriterThread writes it: n fields, each followed by a comma. */
    private static String row(String date, String operation, int n) {
        String[] start = {date, "08:30", "09:45", "01/02/1980", "16-80yr", "70", "Male", "1",
                "Elective", "General", operation, "Direct"};
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < n; i++) {
            line.append(i < start.length ? start[i] : "*").append(',');
        }
        return line.toString();
    }

    /**
     * Each line gets a newline. FileWriter overwrites an existing file, so writing old.csv twice
     * in a loop replaces the first content.
     */
    private File write(File dir, String name, String... lines) throws IOException {
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            for (String line : lines) {
                writer.write(line + "\n");
            }
        }
        return file;
    }

    private static void click(Activity activity, String text) {
        // The assertion message names the text, so a missing view is reported by its label.
        View view = find(activity, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static AlertDialog latestDialog() {
        // The cast throws if the newest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** FileManager as the user walks it: into the test folder, then a tap on the file. */
    private FileManager browseTo(Intent intent, File file) {
        FileManager manager = Robolectric.buildActivity(FileManager.class, intent).setup().get();
        // The first tap opens the test folder, and the second tap on the file brings up
        // FileManager's action dialog.
        tapRow(manager, "/" + folder.getName());
        tapRow(manager, "/" + file.getName());
        return manager;
    }

    private static void tapRow(FileManager manager, String label) {
        ListView list = manager.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched on their exact text, which for these rows is a slash and then the
            // name.
            if (((IconItem) adapter.getItem(i)).getText().equals(label)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Import screen → a source button → FileManager → the file → "Import": the screen it opens. */
    private Intent pickFile(boolean newDatabase, String button, File file) {
        ImportView view = Robolectric.buildActivity(ImportView.class).setup().get();
        if (newDatabase) {
            // Ticking this before the source button makes the started intents carry newDB true, as
            // the Dropbox test checks.
            click(view, "New database (all records will be deleted)");
        }
        click(view, button);
        // The source button starts FileManager, and its intent is passed on unchanged so the newDB
        // flag reaches FileManager.
        FileManager manager = browseTo(shadowOf(view).getNextStartedActivity(), file);
        // Item 0 of the file dialog is the import action; the refusal test shows that item 1
        // returns to the home screen instead.
        shadowOf(latestDialog()).clickOnItem(0);
        idle();
        return shadowOf(manager).getNextStartedActivity();
    }

    /** Confirms the loading dialog; returns the status text. */
    private static String confirm(Activity activity, int statusId) {
        // Pressing the loading dialog's positive button makes the screen fill in its status text.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return ((TextView) activity.findViewById(statusId)).getText().toString();
    }

    /** Presses Import, turns the screen of a given controller meanwhile, waits for the worker's result. */
    private static String importAndWait(Activity activity, ActivityController<?>... turned)
            throws InterruptedException {
        // For each controller passed in, the qualifiers switch to landscape and the activity is
        // recreated while the import runs. The loop then polls for up to about 5 s until the
        // latest dialog title ends with "Records Import".
        click(activity, "Import");
        for (ActivityController<?> controller : turned) {
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
        }
        for (int i = 0; i < 200 && !title().endsWith("Records Import"); i++) {
            Thread.sleep(25);
            idle();
        }
        return title();
    }

    private static String title() {
        // String.valueOf turns a missing title into "null" instead of throwing, so the polling
        // loop keeps going.
        return String.valueOf(shadowOf(latestDialog()).getTitle());
    }

    /** The stored records, each as its columns (but recordid) joined by "|". */
    private static List<String> records(String columns) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor c = db.rawQuery("SELECT " + columns + " FROM recordInf ORDER BY recordid");
        List<String> rows = new ArrayList<>();
        // A row is read before the first moveToNext, so this expects the cursor from
        // DatabaseHelper.rawQuery to be on the first row already when there is one.
        for (boolean more = c.getCount() > 0; more; more = c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // recordid is left out because it differs after a re-import. A SQL NULL would show
                // as the word null, so the expected lists tell empty text and NULL apart.
                if (!c.getColumnName(i).equals("recordid")) {
                    row.append(row.length() > 0 ? "|" : "").append(c.getString(i));
                }
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }

    private static void seed(String... lines) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.beginImport();
        for (String line : lines) {
            // StringTokenizer merges adjacent commas and drops empty fields, which is why row()
            // writes "*" for blanks. 28 is the field count the helper is told to expect.
            db.insertRecord(new StringTokenizer(line, ","), 28);
        }
        db.endImport();
    }

    @Test
    public void backupFileIntoNewDatabaseListsAndSkipsTheDamagedLine() throws Exception {
        // An old record is stored first, so its absence after the import shows the database was
        // replaced.
        seed(row("01/01/2016", "Old", 28));
        // The middle line has 27 fields and is the one counted as damaged.
        File csv = write(folder, "backup.csv", row("09/03/2017", "Hernia", 28),
                row("10/03/2017", "Broken", 27), row("11/03/2017", "Appendix", 28));

        Intent next = pickFile(true, "Import from a Log4AS file", csv);
        assertEquals(ImportActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ImportActivity> controller = Robolectric.buildActivity(ImportActivity.class, next).setup();
        ImportActivity activity = controller.get();
        String status = confirm(activity, R.id.importStatusText);
        assertTrue(status, status.contains("New Database (All data will be deleted)"));
        assertTrue(status, status.endsWith("Total records=3\nCorrect records=2\nDamaged records=1"));

        ListView lines = (ListView) activity.findViewById(R.id.lineListView);
        // The second list row, the 27-field line, is numbered 2 and drawn in brown.
        TextView number = (TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.lineNo);
        assertEquals("2", number.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.brown), number.getCurrentTextColor());

        // The screen is turned during the import. The recreated activity must show the same status
        // text and still deliver the result.
        assertEquals("2 Records Import", importAndWait(activity, controller));
        TextView shown = (TextView) controller.get().findViewById(R.id.importStatusText);
        assertEquals(status, shown.getText().toString());
        // "Old" is gone because newDB was chosen. Dates stored as yyyy-MM-dd, for example
        // 09/03/2017 becomes 2017-03-09, and "*" fields stored as empty text.
        assertEquals(Arrays.asList("2017-03-09|Hernia|1980-02-01||", "2017-03-11|Appendix|1980-02-01||"),
                records("opdata, operation, dob, gen2, pdf"));

        // Pressing OK on the result dialog finishes the import screen.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderVersionBackupsAreMergedIntoTheRecords() throws Exception {
        seed(row("01/01/2016", "Old", 28));
        String[] lines = {row("09/03/2017", "Hernia", 24), // the first version's 24 columns
                row("10/03/2017", "Knee", 24) + "Local,*,"}; // 26: the second supervisor, gen4
        for (String line : lines) {
            File csv = write(folder, "old.csv", line);
            // The import screen is opened directly with the file path, and newDB false means the
            // records are appended.
            Intent intent = new Intent().putExtra("file", csv.getPath()).putExtra("newDB", false);
            ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
            assertTrue(confirm(activity, R.id.importStatusText).contains("Append Database"));
            assertEquals("1 Records Import", importAndWait(activity));
        }
        // The 24-field line leaves supervision2 empty, and the 26-field line fills it from its
        // 25th field.
        assertEquals(Arrays.asList("Old||", "Hernia||", "Knee|Local|"), records("operation, supervision2, pdf"));
    }

    @Test
    public void fileOfUnknownLayoutIsNotListedAndLeavesTheRecords() throws Exception {
        seed(row("01/01/2016", "Old", 28));
        // A 25-field line matches neither known layout.
        File csv = write(folder, "other.csv", row("09/03/2017", "Hernia", 25));
        Intent intent = new Intent().putExtra("file", csv.getPath()).putExtra("newDB", true);
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        String status = confirm(activity, R.id.importStatusText);

        // With an unknown layout, the status stops after the mode and gives no totals.
        assertTrue(status, status.endsWith("New Database (All data will be deleted)"));
        assertEquals(0, ((ListView) activity.findViewById(R.id.lineListView)).getAdapter().getCount());
        assertNotNull(find(activity,
                "Can't idenity the import file, please check"));
        assertEquals("0 Records Import", importAndWait(activity));
        // The old record survives even though newDB was set, because nothing was imported.
        assertEquals(Arrays.asList("Old"), records("operation"));
    }

    @Test
    public void fileManagerRefusesOtherFilesAndGoesBackToTheMenu() throws Exception {
        File text = write(folder, "notes.txt", "hello");
        // igas false makes the file dialog title name a Log4AS file.
        Intent intent = new Intent().putExtra("newDB", false).putExtra("igas", false);
        FileManager manager = browseTo(intent, text);
        assertEquals("Import from Log4AS file", title());
        shadowOf(latestDialog()).clickOnItem(0);
        idle();
        // Choosing import on a .txt file shows a toast and starts nothing.
        assertEquals("Only CSV file support now", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).getNextStartedActivity());

        tapRow(manager, "/" + text.getName());
        // Item 1 goes back to the home screen and finishes FileManager.
        shadowOf(latestDialog()).clickOnItem(1);
        idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void dropboxBackupIsSignedInDownloadedAndImported() throws Exception {
        // The remote backup exists before sign-in, so only the download step stands between
        // sign-in and import.
        write(cloud, "log4AS_dropbox.csv", row("09/03/2017", "Hernia", 28));
        seed(row("01/01/2016", "Old", 28));
        org.robolectric.android.controller.ActivityController<ImportView> controller =
                Robolectric.buildActivity(ImportView.class).setup();
        ImportView view = controller.get();
        click(view, "New database (all records will be deleted)");
        click(view, "Import from Dropbox");
        // Pause and resume stand for the return from the sign-in screen, after which the download
        // starts.
        controller.pause().resume();
        Intent next = null;
        // Polls up to about 5 s for the download to finish and the import screen to be started.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            idle();
            next = shadowOf(view).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("oauth2:", view.getSharedPreferences("prefs", 0).getString("ACCESS_KEY", null));
        // The started intent keeps the new-database choice and marks the Dropbox source.
        assertTrue(next.getBooleanExtra("dropbox", false) && next.getBooleanExtra("newDB", false));

        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, next).setup().get();
        assertTrue(confirm(activity, R.id.importStatusText).startsWith("Import from Dropbox"));
        assertEquals("1 Records Import", importAndWait(activity));
        assertEquals(Arrays.asList("Hernia"), records("operation"));
    }

    @Test
    public void igasFileWithAGoodAndADamagedLine() throws Exception {
        // Worked example: the line is "7" followed by the 24 fields of row(), with 08:30 replaced
        // by an empty field, so it begins "7,09/03/2017,,09:45,". split drops the empty string
        // after the last comma.
        StringBuilder good = new StringBuilder("7");
        for (String field : row("09/03/2017", "Hernia", 24).split(",")) {
            good.append(',').append(field.equals("08:30") ? "" : field);
        }
        // The header line is not counted; only the two lines after it make "Total records=2".
        File csv = write(folder, "igas.csv", "header", good.toString(), "8,09/03/2017,Broken");

        Intent next = pickFile(false, "Import from an igas file", csv);
        assertEquals(IgasActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<IgasActivity> controller = Robolectric.buildActivity(IgasActivity.class, next).setup();
        IgasActivity activity = controller.get();
        String summary = confirm(activity, R.id.summaryTextView);
        assertTrue(summary, summary.endsWith("Total records=2\nCorrect records=1\nDamaged records=1"));
        ListView list = (ListView) activity.findViewById(R.id.recordList);
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_value);
        // A damaged line is listed exactly as it appears in the file.
        assertEquals("8,09/03/2017,Broken", second.getText().toString());

        assertEquals("1 Records Import", importAndWait(activity, controller));
        TextView shown = (TextView) controller.get().findViewById(R.id.summaryTextView);
        assertEquals(summary, shown.getText().toString());
        // The blank start time is stored as empty, and the date is turned into 2017-03-09.
        assertEquals(Arrays.asList("2017-03-09||09:45|Hernia|"),
                records("opdata, stime, etime, operation, comment"));

        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK on the igas result goes to the home screen.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void igasFileWithNoGoodLineLeavesTheRecords() throws Exception {
        seed(row("01/01/2016", "Old", 28));
        File csv = write(folder, "igas.csv", "header", "8,09/03/2017,Broken");
        Intent intent = new Intent().putExtra("file", csv.getPath()).putExtra("newDB", true);
        IgasActivity activity = Robolectric.buildActivity(IgasActivity.class, intent).setup().get();
        assertTrue(confirm(activity, R.id.summaryTextView).endsWith("Correct records=0\nDamaged records=1"));
        assertEquals("0 Records Import", importAndWait(activity));
        // No good line was found, so the old record remains even with newDB set.
        assertEquals(Arrays.asList("Old"), records("operation"));
    }

    @Test
    public void failedDropboxDownloadStaysOnTheImportScreen() throws Exception {
        ActivityController<ImportView> controller = Robolectric.buildActivity(ImportView.class).setup();
        ImportView view = controller.get();
        click(view, "Import from Dropbox");
        controller.pause().resume(); // signed in, but no backup was ever uploaded
        // Polls up to about 5 s for the failure Crouton; afterwards nothing must have been
        // started.
        for (int i = 0; i < 200 && find(view, "Dropbox download failed") == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotNull(find(view, "Dropbox download failed"));
        assertNull(shadowOf(view).getNextStartedActivity());
        assertFalse(view.isFinishing());
    }

    @Test
    public void backupOfTheBackupScreenImportsBackTheSameRecords() throws Exception {
        // The second record has "*" for its start time, so the blank as well as a full row must
        // survive the round trip.
        seed(row("09/03/2017", "Hernia", 28), row("31/12/2016", "Knee", 28).replace("08:30", "*"));
        // Snapshot of every column except recordid, compared after the backup is imported back.
        List<String> before = records("*");
        Activity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        click(backup, "Backup file log4AS_Backup.csv (overwritten each time)");
        click(backup, "Backup");
        TextView done = (TextView) backup.findViewById(R.id.last_backup_date);
        // "Total" in the status line means the backup file has been written.
        for (int i = 0; i < 200 && !done.getText().toString().startsWith("Total"); i++) {
            Thread.sleep(25);
            idle();
        }

        // The fixed backup file is imported into a new database, so only its two records remain.
        Intent intent = new Intent().putExtra("file", "/sdcard/log4as/backup/log4AS_Backup.csv")
                .putExtra("newDB", true);
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        confirm(activity, R.id.importStatusText);
        assertEquals("2 Records Import", importAndWait(activity));
        assertEquals(before, records("*"));
    }

    @Test
    public void reminderIsShownUntilDontRemindIsTicked() {
        // On a first visit the reminder dialog is shown, tagged import-dialog.
        AppCompatActivity view = Robolectric.buildActivity(ImportView.class).setup().get();
        DialogFragment reminder = (DialogFragment)
                view.getSupportFragmentManager().findFragmentByTag("import-dialog");
        // Ticking the box and closing the dialog stores import_remind as true.
        reminder.getDialog().findViewById(R.id.cb_heart_read_more).performClick();
        reminder.getDialog().findViewById(R.id.btn_heart_close).performClick();
        idle();
        assertNull(view.getSupportFragmentManager().findFragmentByTag("import-dialog"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(view).getBoolean("import_remind", false));

        view = Robolectric.buildActivity(ImportView.class).setup().get();
        // With import_remind stored, a new import screen shows no reminder.
        assertNull(view.getSupportFragmentManager().findFragmentByTag("import-dialog"));
    }
}
