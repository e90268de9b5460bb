/*
 * Drives the record form through its three tabs, in the way a user would, with pickers, spinners,
 * option dialogs, the menu save, back, Up, rotation and recreation. The tests then read what was
 * stored, either through the test's own database helper or by opening the database file read-only.
 * The edit tests first seed one fully filled record and open the form on its id with a copy flag.
 * Columns are compared before and after to show that only the intended values change. A test
 * content provider answers the media queries the attachment tests cause. Results of activities the
 * form starts are passed back through Robolectric's result delivery.
 */
package tk.lanvavo.log4asfull;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.ui.CreateActivity;
import tk.lanvavo.log4asfull.ui.HomeActivity;
import tk.lanvavo.log4asfull.ui.PdfManager;
import tk.lanvavo.log4asfull.util.CameraView;
import tk.lanvavo.log4asfull.widget.IconItem;

/** The record form: create, update and copy a record through the three tabs, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class RecordFormTest {
    /**
     * This helper seeds rows and reads results. It is closed before each form starts and is still
     * queried afterward, so it must stay usable after close.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private ActivityController<CreateActivity> controller;
    private CreateActivity form;

    @After
    public void tearDown() {
        db.close();
    }

    private static void idle() {
        // Advancing the main looper clock by 200 ms also runs tasks posted with short delays, not
        // just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void open(Intent intent) {
        db.close();
        // The controller is kept so that rotation and recreation tests can rebuild the same
        // activity.
        controller = Robolectric.buildActivity(CreateActivity.class, intent).setup();
        form = controller.get();
        idle();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void choose(int spinnerId, int position) {
        ((Spinner) form.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private void pickDate(int buttonId, int year, int month, int day) {
        click(buttonId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void pickTime(int buttonId, int hour, int minute) {
        click(buttonId);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours use the 24-hour clock: 8 and 30 is stored as 08:30:00.
        dialog.updateTime(hour, minute);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Ticks an option, opens its dialog, picks spinner item position (and USG), then OK. */
    private void optionDialog(int checkId, int buttonId, String tag, int position, boolean usg) {
        click(checkId);
        click(buttonId);
        // Each option dialog belongs to a DialogFragment found by its tag, and the spinner and OK
        // button are looked up in that fragment's dialog.
        Dialog dialog = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(position);
        idle();
        if (usg) {
            dialog.findViewById(R.id.usg_checkbox).performClick();
        }
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    private void backAnswer(int which) {
        // Back asks whether to save. The positive button saves the record, and the negative button
        // closes the form without saving.
        form.onBackPressed();
        idle();
        press(ShadowDialog.getLatestDialog(), which);
    }

    /**
     * The seed fills every field so that the edit and copy tests can see any unintended change.
     */
    private int seed() {
        Record r = new Record();
        r.anaestheticDate = "2017-05-03";
        r.startTime = "08:30:00";
        r.finishTime = "10:15:00";
        r.birthDate = "1980-01-15";
        r.ageRange = "16-80";
        r.weight = "72";
        r.sex = "Male";
        r.asaGrade = "2";
        r.priority = "Urgent+";
        r.speciality = "ENT";
        r.operation = "Tonsillectomy";
        r.supervision = "Indirect local";
        r.supervision2 = "Dr A";
        r.ga1 = "GA ETT IPPV";
        r.ga2 = "RSI";
        r.ga3 = "TCI";
        r.ga4 = "";
        r.regBlock1 = "CSE";
        r.regBlock2 = "Femoral(NS)";
        r.regBlock3 = "";
        r.procedure1 = "Arterial line";
        r.procedure2 = "";
        r.procedure3 = "";
        r.procedure4 = "";
        r.incident = "none";
        r.comment = "ok@@Royal Free";
        r.picturePath = "/sdcard/log4as/p.jpg";
        r.pdfPath = "/sdcard/log4as/d.pdf";
        assertTrue(db.insertRecord(r));
        // The id is read from the first row, so this relies on the table being empty before the
        // insert.
        return db.queryList("SELECT * FROM recordInf").get(0).rowId;
    }

    /** All columns of a row but its id. */
    private String[] row(int id) {
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("log4as.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery("SELECT * FROM recordInf WHERE recordid=?",
                new String[] {String.valueOf(id)});
        c.moveToFirst();
        // Column 0 is the id and is skipped so that rows with different ids can be compared. In
        // the remaining array, index 0 is the anaesthetic date and index 5 is the weight, as the
        // update and copy tests use them.
        String[] values = new String[c.getColumnCount() - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = c.getString(i + 1);
        }
        c.close();
        sql.close();
        return values;
    }

    private Intent edit(int id, boolean copy) {
        // The extras are the record id to load and c2c, which the copy test sets to true to save
        // as a new row.
        return new Intent().putExtra("record", id).putExtra("c2c", copy);
    }

    @Test
    public void aRecordEnteredThroughTheFormIsSavedAsEntered() {
        open(new Intent());
        pickDate(R.id.dateButton, 2017, 4, 3);
        pickTime(R.id.startTimeButton, 8, 30);
        pickTime(R.id.finishTimeButton, 10, 15);
        // January 15 1980 is 37 years before 3 May 2017, which is why the age range below is
        // 16-80.
        pickDate(R.id.birthDateButton, 1980, 0, 15);
        type(R.id.weightInput, "72");
        click(R.id.sexFemale);
        choose(R.id.asaGradeSpinner, 2);
        choose(R.id.prioritySpinner, 2);
        click(R.id.dayCaseCheckBox);
        choose(R.id.specialitySpinner, 15);
        type(R.id.operationInput, "Total Hip Replacement");
        choose(R.id.supervisionSpinner, 1);
        type(R.id.supervision2Input, "Dr Smith");
        // tab 2
        click(R.id.radioAction);
        choose(R.id.spinnerType, 3);
        // GA technique item 2 becomes ga3 "TIVA". Block item 30 with the USG box ticked becomes
        // "Femoral(USG)", where the seed's unticked value is "Femoral(NS)".
        optionDialog(R.id.checkBoxGA2, R.id.generalAnaesGA, "dialog_gen3", 2, false);
        optionDialog(R.id.checkBoxAM2, R.id.GADialog_Item1, "dialog_item1", 30, true);
        type(R.id.incidentEditText, "none");
        type(R.id.commentEditText, "smooth");
        type(R.id.hospitalInput, "Royal Free");
        click(R.id.createButton);

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Record r = db.queryList("SELECT * FROM recordInf").get(0);
        assertEquals("2017-05-03 08:30:00 10:15:00 1980-01-15 16-80 72 Female 3",
                String.join(" ", r.anaestheticDate, r.startTime, r.finishTime, r.birthDate,
                        r.ageRange, r.weight, r.sex, r.asaGrade));
        assertEquals("Emergency+|Orthopaedics|Total Hip Replacement|Indirect local|Dr Smith",
                String.join("|", r.priority, r.speciality, r.operation, r.supervision, r.supervision2));
        assertEquals("GA LMA IPPV|TIVA|Femoral(USG)|none|smooth|Royal Free",
                String.join("|", r.ga1, r.ga3, r.regBlock2, r.incident, r.comment, r.hospitalRef));
        // Concatenating a null would give the text "null", so this check also shows that the
        // unused slots are stored as empty strings.
        assertEquals("", r.ga2 + r.ga4 + r.regBlock1 + r.regBlock3 + r.procedure1);
    }

    @Test
    public void anUpdateChangesOnlyWhatWasEdited() {
        int id = seed();
        String[] before = row(id);
        open(edit(id, false));
        type(R.id.weightInput, "80");
        shadowOf(form).clickMenuItem(R.id.action_add);
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Only the weight is expected to differ from the row as seeded.
        before[5] = "80"; // weight
        assertArrayEquals(before, row(id));
        // One row shows that the save updated the record rather than adding a new one.
        assertEquals(1, db.queryList("SELECT * FROM recordInf").size());
    }

    @Test
    public void untickingAnOptionDropsItsValue() {
        int id = seed();
        open(edit(id, false));
        click(R.id.checkBoxAM2); // regional block #1
        click(R.id.checkBoxRB1); // procedure #1
        click(R.id.checkBoxGA2); // GA technique
        shadowOf(form).clickMenuItem(R.id.action_add);
        idle();

        Record r = db.getRecord(id);
        // The seed's "Femoral(NS)", "Arterial line" and "TCI" are all cleared by unticking their
        // boxes.
        assertEquals("||", r.regBlock2 + "|" + r.procedure1 + "|" + r.ga3);
        // ga2 has no box here, so its seeded "RSI" stays unchanged.
        assertEquals("RSI", r.ga2);
    }

    @Test
    public void aCopyAddsARowAndLeavesTheOriginal() {
        int id = seed();
        String[] original = row(id);
        open(edit(id, true));
        pickDate(R.id.dateButton, 2017, 5, 1);
        // Saving goes through back and its positive answer rather than the menu.
        backAnswer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertArrayEquals(original, row(id));
        // Ordering by recordid puts the original first and the copy second.
        Record copy = db.queryList("SELECT * FROM recordInf ORDER BY recordid").get(1);
        String[] expected = original.clone();
        // Zero-based month 5 means June, and the date is the only column the copy changes.
        expected[0] = "2017-06-01";
        // the attachments come along though tab 3 was never opened
        assertArrayEquals(expected, row(copy.rowId));
    }

    @Test
    public void backThenNoSavesNothing() {
        open(new Intent());
        type(R.id.weightInput, "72");
        backAnswer(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(form.isFinishing());
        // Declining the save leaves RESULT_CANCELED and an empty table.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertEquals(0, db.queryList("SELECT * FROM recordInf").size());
    }

    @Test
    public void upArrowGoesBackToHome() {
        open(new Intent());
        // taken as Up to Home; the closing is the system task manager's, which this host only stands in for
        assertTrue(shadowOf(form).clickMenuItem(android.R.id.home));
        assertEquals(HomeActivity.class.getName(),
                form.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void turningTheScreenKeepsWhatTheFormHolds() {
        open(new Intent());
        pickDate(R.id.dateButton, 2017, 4, 3);
        Configuration turned = new Configuration(form.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The controller rebuilds the form for the new configuration and returns a new instance,
        // so form must be replaced before it is used again.
        form = controller.configurationChange(turned).get();
        shadowOf(form).clickMenuItem(R.id.action_add);
        idle();

        // The date picked before rotation must survive the rebuild and reach the saved record.
        assertEquals("2017-05-03", db.queryList("SELECT * FROM recordInf").get(0).anaestheticDate);
    }

    @Test
    public void theAgeGroupFollowsTheBirthdayAtTheDateOfAnaesthesia() {
        open(new Intent());
        Spinner age = (Spinner) form.findViewById(R.id.ageGroupSpinner);
        pickDate(R.id.dateButton, 2017, 4, 3);
        // Anaesthesia is on 3 May 2017. A birthday of 4 May 2011 makes the patient 5, turning 6
        // only the next day.
        pickDate(R.id.birthDateButton, 2011, 4, 4); // 5 the next day
        assertEquals("1-5", age.getSelectedItem());
        pickDate(R.id.birthDateButton, 2011, 4, 3); // 6 that day
        assertEquals("6-15", age.getSelectedItem());
        // Zero-based month 11 is December, so a birth date of 1 December 2016 is under one year
        // old on 3 May 2017.
        pickDate(R.id.birthDateButton, 2016, 11, 1);
        assertEquals("<1", age.getSelectedItem());
        // Position 4 is ">80". It is kept even though it does not match the birth date, while the
        // birth date itself is stored as picked.
        choose(R.id.ageGroupSpinner, 4); // the user's own choice wins
        backAnswer(DialogInterface.BUTTON_POSITIVE);

        Record r = db.queryList("SELECT * FROM recordInf").get(0);
        assertEquals("2016-12-01 >80", r.birthDate + " " + r.ageRange);
    }

    /** Stands in for the media scanner, which Android asks about a file:// camera output, and for
     *  a gallery that gives its pictures no file path. */
    public static class MediaScanner extends ContentProvider {
        /**
         * call returns the path as a file Uri under EXTRA_STREAM, which is the answer given when
         * the media scanner is asked about a camera output file.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor has only an _id column and no rows, so a query for a picture's file path
         * finds none.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return new MatrixCursor(new String[] {"_id"});
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** What the started activity returns to the form, as the form's fragment asked for it. */
    private void answer(Activity other) {
        // getNextStartedActivityForResult removes the form's pending request, and the other
        // activity's result is delivered against that request.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        idle();
    }

    private void openAttachments() {
        // The first child of the sliding tabs view is the tab strip; its third tab is Attachments.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) form.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Attachments", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        idle();
    }

    @Test
    public void aGalleryPictureWithoutAFilePathKeepsItsUriPathThroughARecreation() {
        // The test provider is registered under the media authority before the form queries it.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        open(new Intent());
        openAttachments();
        click(R.id.btnPicture);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        // Recreating the form rebuilds it from its saved state, so the picture must survive that
        // round trip.
        form = controller.recreate().get(); // as when the system brings the form back
        idle();

        Button picture = (Button) form.findViewById(R.id.btnPictureView);
        assertTrue(picture.isEnabled());
        assertEquals("/external/images/media/7", picture.getText().toString());
    }

    @Test
    public void attachmentsReachTheRecord() throws Exception {
        open(new Intent());
        openAttachments();

        click(R.id.btnVideo);
        assertEquals(CameraView.class.getName(),
                shadowOf(form).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        // The camera screen is built separately to produce a result; its own capture request
        // carries the output file Uri.
        CameraView camera = Robolectric.buildActivity(CameraView.class).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.exists()); // made by Android as it hands the file to the camera
        // The camera returns RESULT_OK with no data intent, so the picture is known only through
        // the output file.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        answer(camera);

        File pdf = new File(Environment.getExternalStorageDirectory(), "log.pdf");
        // The PDF is created at the root of external storage, so the browser lists it as /log.pdf.
        assertTrue(pdf.createNewFile());
        click(R.id.btnPDF);
        PdfManager browser = Robolectric.buildActivity(PdfManager.class).setup().get();
        ListView list = browser.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every item is checked, and only the item whose text is /log.pdf is clicked.
            if (((IconItem) list.getItemAtPosition(i)).getText().equals("/log.pdf")) {
                shadowOf(list).performItemClick(i);
            }
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Select
        answer(browser);
        shadowOf(form).clickMenuItem(R.id.action_add);
        idle();

        Record r = db.queryList("SELECT * FROM recordInf").get(0);
        // The picture is stored as the camera file's absolute path, and the PDF as the path of the
        // file created above.
        assertEquals(photo.getAbsolutePath() + " " + pdf.getPath(), r.picturePath + " " + r.pdfPath);
        // The photo file is deleted at the end of the test.
        photo.delete();
    }
}
