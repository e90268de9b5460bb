/*
 * Robolectric tests that drive the backup screen from start to finish. putRecords writes two rows
 * straight into recordInf. backup() ticks the chosen option views and presses Backup, then waitFor
 * advances the main looper until the status line reports a total or an empty database. Results are
 * checked against the CSV constant and against files in DIR, or in a fresh temporary folder whose
 * path goes to the app through the dropbox.stub.dir system property. setUp has to create both
 * folders and set that property before a test runs, and tearDown clears the property and deletes
 * the temporary folder again.
 */
package tk.lanvavo.log4asfull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.lanvavo.log4asfull.Screen.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.ui.BackupActivity;
import tk.lanvavo.log4asfull.ui.HomeActivity;

/** Jobs 10 and 11: backup to CSV (three file choices), e-mail, Dropbox upload; auto backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Folder the backup screen writes its CSV files into. Tests delete a file here before a run,
     * so a file left by an earlier test cannot pass the check.
     */
    private static final File DIR = new File("/sdcard/log4as/backup");
    /**
     * 28 column names in the same order as the values of each RECORDS row. putRecords binds one
     * placeholder per name, so a new column needs a value in every record and a field in CSV.
     */
    private static final String COLUMNS = "opdata,stime,etime,dob,age,weight,sex,asa,priority,"
            + "speciality,operation,supervision,gen,gen2,gen3,reg1,reg2,reg3,pro1,pro2,pro3,pro4,"
            + "event,comment,supervision2,gen4,picture,pdf";
    /* two records in recordInf column order: a full one, and one with empty and missing values */
    private static final Object[][] RECORDS = {
        {"2017-03-09", "08:30", "09:45", "1980-02-01", "16-80yr", "70", "Male", "2", "Elective",
            "General", "Hernia, inguinal", "Direct", "ETT", "TIVA", "RSI", "TAP", "Spinal",
            "Epidural", "Art line", "CVC", "NGT", "USS", "None", "Line one\nline two@@St Elsewhere",
            "Local", "LMA", "/sdcard/p.jpg", "/sdcard/a.pdf"},
        {"2017-3-10", "10:00", "", null, "1-5yr", "", "Female", "1", "Emergency", "ENT",
            "Tonsillectomy", "", null, null, null, null, null, null, null, null, null, null, "", "",
            null, null, null, null}};
    /* what the import reads back: 28 fields in column order, each followed by a comma */
    private static final String CSV = "09/03/2017,08:30,09:45,01/02/1980,16-80yr,70,Male,2,Elective,"
            + "General,Hernia; inguinal,Direct,ETT,TIVA,RSI,TAP,Spinal,Epidural,Art line,CVC,NGT,USS,"
            + "None,Line one line two@@St Elsewhere,Local,LMA,/sdcard/p.jpg,/sdcard/a.pdf,\n"
            + "10/03/2017,10:00,*,*,1-5yr,*,Female,1,Emergency,ENT,Tonsillectomy,*,*,*,*,*,*,*,*,*,*,*,"
            + "*,*,*,*,*,*,\n";

    /**
     * The tests open log4as.db through this context and read its preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Per-test temporary folder. Its path is published as dropbox.stub.dir, and the cloud test
     * finds the uploaded file inside it.
     */
    private File cloud;

    @Before
    public void setUp() throws IOException {
        Crouton.cancelAllCroutons(); // the queue outlives other test classes
        // mkdirs just returns false when the folder already exists, so calling it before every
        // test is harmless.
        DIR.mkdirs();
        // A new folder for every test, so a remote copy uploaded by one test can never satisfy
        // another test's check.
        cloud = Files.createTempDirectory("cloud").toFile();
        System.setProperty("dropbox.stub.dir", cloud.getPath());
    }

    @After
    public void tearDown() {
        // The property is cleared first, so nothing that runs later is pointed at a folder that is
        // about to be deleted.
        System.clearProperty("dropbox.stub.dir");
        // File.delete cannot remove a non-empty directory, so the files directly inside are
        // deleted first. One level is enough for the single uploaded files these tests make.
        for (File f : cloud.listFiles()) {
            f.delete();
        }
        cloud.delete();
    }

    /**
     * Opening and closing DatabaseHelper once makes sure log4as.db and its tables exist. The rows
     * are then inserted with raw SQL, so they hold exactly the values in RECORDS, nulls and empty
     * strings included, without the helper's own insert code.
     */
    private void putRecords() {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        helper.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("log4as.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (Object[] record : RECORDS) {
            // "?" plus ",?" repeated 27 times gives 28 placeholders, one for each COLUMNS name and
            // each value of a record. All three must stay the same length.
            db.execSQL("INSERT INTO recordInf (" + COLUMNS + ") VALUES (?" + ",?".repeat(27) + ")", record);
        }
        db.close();
    }

    /**
     * A missing or unreadable file yields "". An equality check then fails instead of throwing,
     * and waitFor at the auto-backup test keeps polling until the file appears.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Each of at most 200 passes sleeps 25 ms so background threads can progress, then runs the
     * paused main looper 100 ms ahead so posted UI updates and delayed messages execute. That is
     * about 5 s of real time before the final assertTrue fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the backup screen, ticks the views given by id, presses Backup, waits for the end. */
    private static ActivityController<BackupActivity> backup(int... ids) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are clicked.
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class).setup();
        BackupActivity activity = controller.get();
        // Each id is clicked once, in the order given. The first picks the file option, and later
        // ones add extras such as the mail checkbox.
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        find(activity, "Backup").performClick();
        // Either prefix ends the wait: "Total" follows a written backup, and "There is" follows an
        // empty database. So the same helper serves the empty-database test.
        waitFor(() -> text(activity, R.id.last_backup_date).startsWith("Total")
                || text(activity, R.id.last_backup_date).startsWith("There is"));
        return controller;
    }

    @Test
    public void fixedFileHoldsEveryRecordInImportOrder() throws Exception {
        putRecords();
        BackupActivity activity = backup(R.id.no_backup_file).get();
        File file = new File(DIR, "log4AS_Backup.csv");
        // Worked example: "2017-03-09" comes back as 09/03/2017, and "2017-3-10" as 10/03/2017.
        // The comma in "Hernia, inguinal" becomes a semicolon, and the newline in the comment
        // becomes a space. Every null or empty value becomes "*", and each of the 28 fields ends
        // with a comma.
        assertEquals(CSV, read(file));
        assertEquals(context.getString(R.string.r_importing), text(activity, R.id.backup_status));
        // The count comes from the records written. "at " is followed directly by a newline and
        // the bracketed file path.
        assertEquals("Total 2 record backup at \n (" + file + ")", text(activity, R.id.last_backup_date));
        // Without the mail checkbox ticked, no e-mail intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void datedFileAndLastBackupTitle() throws Exception {
        putRecords();
        // Relies on preferences starting empty in each test, as Robolectric gives them, so no
        // earlier backup is recorded.
        assertEquals("No backup information",
                Robolectric.buildActivity(BackupActivity.class).setup().get().getTitle());
        Calendar c = Calendar.getInstance();
        // The file name uses an unpadded month and day. For example, 9 March 2017 gives
        // Backup_2017_3_9.csv, and the +1 is there because Calendar counts months from zero.
        File dated = new File(DIR, "Backup_" + c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1)
                + "_" + c.get(Calendar.DAY_OF_MONTH) + ".csv");
        // Removing any file with today's name means isFile below can only pass if this backup
        // wrote it.
        dated.delete();
        BackupActivity activity = backup(R.id.backup_file_local).get();
        assertTrue(dated.isFile()); // its lines: fixedFileHoldsEveryRecordInImportOrder
        // The title pads the day and month, for example 09/03/2017, unlike the file name.
        assertEquals(String.format("Last backup on %1$td/%1$tm/%1$tY", c), activity.getTitle());
    }

    @Test
    public void emptyDatabaseWritesNoFile() throws Exception {
        File file = new File(DIR, "log4AS_Backup.csv");
        // Removing a leftover file lets assertFalse prove that an empty database writes nothing.
        file.delete();
        BackupActivity activity = backup(R.id.no_backup_file).get();
        // putRecords is not called, so recordInf has no rows.
        assertEquals("There is no record in database", text(activity, R.id.last_backup_date));
        assertFalse(file.exists());
    }

    @Test
    public void csvBoxMailsTheFileToTheStoredAddress() throws Exception {
        putRecords();
        // With no stored address, the screen shows a message and starts no intent, even though the
        // checkbox is ticked.
        BackupActivity noAddress = backup(R.id.no_backup_file, R.id.csv_checkbox).get();
        assertNotNull(find(noAddress, "No email setup"));
        assertNull(shadowOf(noAddress).getNextStartedActivity());

        // commit() writes synchronously, so the next backup already sees the address.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("email", "me@example.com").commit();
        BackupActivity activity = backup(R.id.no_backup_file, R.id.csv_checkbox).get();
        // The send intent arrives wrapped in a chooser, and the mail itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("me@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Calendar c = Calendar.getInstance();
        // The subject and body use an unpadded day/month/year, for example 9/3/2017.
        String date = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        assertEquals("Backup from Log4AS at " + date, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Backup at " + date + " with 2 records From Log4AS", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment is a file URI to the fixed backup file, because no_backup_file was
        // ticked.
        assertEquals(Uri.parse("file:///sdcard/log4as/backup/log4AS_Backup.csv"),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cloudBackupSignsInThenUploadsAndLaterOverwrites() throws Exception {
        putRecords();
        File local = new File(DIR, "log4AS_dropbox.csv");
        File remote = new File(cloud, "log4AS_dropbox.csv");
        // The first cloud backup writes the local copy but uploads nothing yet. The checks below
        // show the upload waits for the return from sign-in.
        ActivityController<BackupActivity> controller = backup(R.id.backup_file_cloud);
        assertEquals(CSV, read(local));
        assertFalse(remote.exists());
        // back from the sign-in: onResume keeps the token and uploads
        controller.pause().resume();
        // The upload finishes off the main thread, so waitFor polls for the message naming the
        // uploaded file.
        waitFor(() -> find(controller.get(), "log4AS_dropbox.csv uploaded to Dropbox") != null);
        assertEquals(CSV, read(remote));
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The key is checked literally, but the secret only for being stored.
        assertEquals("oauth2:", prefs.getString("ACCESS_KEY", null));
        assertNotNull(prefs.getString("ACCESS_SECRET", null));

        // signed in: the next backup uploads at once, over the older copy
        Files.write(remote.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // A new activity finds the stored token, so this backup uploads without any pause and
        // resume.
        BackupActivity later = backup(R.id.backup_file_cloud).get();
        waitFor(() -> find(later, "log4AS_dropbox.csv uploaded to Dropbox") != null);
        assertEquals(CSV, read(remote));
    }

    @Test
    public void laterRunOfTheAppLoadsOperationsAndWritesTheAutoBackup() throws Exception {
        putRecords();
        // The operation is stored before HomeActivity starts, so getOperationNames has to have
        // been loaded from the database.
        new DatabaseHelper(context).insertOperation("Hernia repair");
        File file = new File(DIR, "log4AS_AutoBackup.csv");
        file.delete();
        // firsttime marks a later run, which skips first-run seeding. autobackup stays unset, and
        // HomeTest shows that box ticked by default, so the auto backup runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firsttime", true).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertArrayEquals(new String[] {"Hernia repair"}, HomeActivity.getOperationNames());
        // read() returns "" until the file exists, so the poll continues until the whole CSV has
        // been written.
        waitFor(() -> CSV.equals(read(file)));
    }
}
