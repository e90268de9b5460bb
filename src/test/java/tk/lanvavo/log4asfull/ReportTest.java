/*
 * Robolectric tests for the report screens, which read and write shared state: the reports folder,
 * the app database and the default shared preferences. setUp empties the folder, inserts four
 * records and sets the header preferences. openReports then ticks the date box and picks 1 to 31
 * March 2017 through the date dialogs. generate ticks the chosen report boxes, presses Build,
 * starts the generator from the captured intent and waits until it lists one entry per box. Each
 * test then checks the HTML written to the folder, the warnings shown, a leak log, or the intents
 * the generator sends.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.ui.ReportActivity;
import tk.lanvavo.log4asfull.ui.ReportGeneratorActivity;
import tk.lanvavo.log4asfull.ui.ViewReportActivity;

/** Job 9: choose, generate, view and e-mail reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Absolute folder the generator writes to; report(), the viewer URL check and the e-mail
     * stream paths all assume this location.
     */
    private static final File DIR = new File("/sdcard/log4as/reports");
    /**
     * Expected speciality row for the three March records: two are ENT, so 2 and 66.67 percent (2
     * of 3), while the April ENT record falls outside the range.
     */
    private static final String ENT_ROW = "<tr><td>ENT</td><td>2</td><td>66.67</td><td>1</td><td>0</td>"
            + "<td>0</td><td>1</td><td>0</td><td>0</td><td>1</td><td>0</td><td>1</td><td>0</td></tr>";

    /**
     * One application context serves both the database and the preferences, so the activities see
     * the same data.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Crouton.cancelAllCroutons(); // the queue outlives other test classes
        // mkdirs comes first because listFiles would return null if the folder did not exist.
        DIR.mkdirs();
        // Old reports are deleted so report() reads only what the current test generated.
        for (File f : DIR.listFiles()) {
            f.delete();
        }
        DatabaseHelper db = new DatabaseHelper(context);
        // Four records: three in March (two ENT, one Dental) and one on 1 April, which the date
        // range must exclude.
        add(db, "2017-03-01", "ENT", "Direct", "16-80", "St Mary");
        add(db, "2017-03-10", "ENT", "Teaching others", "1-5", "St Mary");
        add(db, "2017-03-31", "Dental", "Direct", "16-80", "Royal");
        add(db, "2017-04-01", "ENT", "Direct", "16-80", "St Mary");
        db.close();
        // commit writes synchronously, so the preferences are in place before any activity reads
        // them; the hospital list puts St Mary first, at index 0.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "Ann Smith")
                .putString("grade", "ST3").putString("trust", "Trust A").putString("reporttitle", "My logbook")
                .putString("hospitallist", "St Mary@@Royal").commit();
    }

    private static void add(DatabaseHelper db, String date, String speciality, String supervision,
            String age, String hospital) {
        Record r = new Record();
        r.anaestheticDate = date;
        r.startTime = "09:00:00";
        r.finishTime = "10:00:00";
        r.ageRange = age;
        r.asaGrade = "1";
        r.priority = "Elective";
        r.speciality = speciality;
        r.operation = "Op";
        r.supervision = supervision;
        r.hospitalRef = hospital;
        db.insertRecord(r);
    }

    /**
     * Opens the date dialog behind the button, sets the picker and confirms it, idling the main
     * looper after each step so the dialog and its result are processed.
     */
    private static void pickDate(Activity a, int button, int year, int month, int day) {
        a.findViewById(button).performClick();
        idle();
        // Relies on the dialog opened by the click being the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The report screen with the date box ticked and March 2017 picked. */
    private static ReportActivity openReports() {
        // Records the dates only after the box is ticked, so a range alone is not enough without
        // it.
        ReportActivity a = Robolectric.setupActivity(ReportActivity.class);
        a.findViewById(R.id.date_checkbox).performClick();
        // DatePicker months are zero-based, so 2 is March; the end date 2017, 2, 31 is 31 March.
        pickDate(a, R.id.stime_button, 2017, 2, 1);
        pickDate(a, R.id.etime_button, 2017, 2, 31);
        return a;
    }

    /** Ticks the boxes, presses Build and waits until the generator lists every report. */
    private static ReportGeneratorActivity generate(ReportActivity a, int... boxes) throws Exception {
        for (int box : boxes) {
            a.findViewById(box).performClick();
        }
        a.findViewById(R.id.report_button).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // generator from that intent itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        ReportGeneratorActivity gen = Robolectric.buildActivity(ReportGeneratorActivity.class, next).setup().get();
        ListView list = (ListView) gen.findViewById(R.id.report_listView);
        // The list fills after setup, so this polls up to 200 times, 25 ms apart (about 5 s),
        // draining the main looper each time, then fails if the count is still short.
        for (int i = 0; i < 200 && list.getCount() < boxes.length; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(boxes.length, list.getCount());
        return gen;
    }

    /** Finalizes what is no longer reachable; a cursor left open says so in the StrictMode log then. */
    private static void finalizeGarbage() {
        // One gc pass may not run every finalizer, so several rounds are made before checking the
        // StrictMode log.
        for (int i = 0; i < 5; i++) {
            System.gc();
            System.runFinalization();
        }
    }

    private static String report(String name) throws Exception {
        return new String(Files.readAllBytes(new File(DIR, name + ".html").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void specialityAndSummaryReportsCountTheRecordsInTheRange() throws Exception {
        // chk1 yields Speciality_report and chk25 yields Summary_report, the two files read below.
        generate(openReports(), R.id.chk1, R.id.chk25);
        String speciality = report("Speciality_report");
        assertTrue(speciality.contains(ENT_ROW));
        assertTrue(speciality.contains("<tr><td>Dental</td><td>1</td><td>33.33</td><td>1</td>"));
        assertTrue(speciality.contains("<tr><td><b>Totals</b></td><td><b>3</b></td>"));
        assertTrue(speciality.contains("Ann Smith, ST3, Trust A"));
        assertTrue(speciality.contains("<h2>My logbook</h2>"));
        assertTrue(speciality.contains("From 01/03/2017 to 31/03/2017"));
        String summary = report("Summary_report");
        assertTrue(summary.contains(ENT_ROW));
        assertTrue(summary.contains("<tr><td>Directly supervised</td><td>2</td></tr>"));
        assertTrue(summary.contains("<tr><td>Teaching others</td><td>1</td></tr>"));
    }

    @Test
    public void hospitalOrSpecialityFilterNarrowsTheCounts() throws Exception {
        ReportActivity a = openReports();
        a.findViewById(R.id.hospital_checkbox).performClick();
        ((Spinner) a.findViewById(R.id.hospital_spinner)).setSelection(0);
        idle();
        generate(a, R.id.chk1);
        String byHospital = report("Speciality_report");
        assertTrue(byHospital.contains("<tr><td>ENT</td><td>2</td><td>100</td>"));
        assertFalse(byHospital.contains("Dental"));
        assertTrue(byHospital.contains("Ann Smith, ST3, St Mary"));

        a = openReports();
        a.findViewById(R.id.specialities_checkbox).performClick();
        ((Spinner) a.findViewById(R.id.specialities_spinner)).setSelection(1);
        idle();
        generate(a, R.id.chk1);
        String bySpeciality = report("Speciality_report");
        assertTrue(bySpeciality.contains("<tr><td>Dental</td><td>1</td><td>100</td>"));
        assertFalse(bySpeciality.contains("ENT"));
    }

    @Test
    public void buildingReportsLeavesNoCursorOpen() throws Exception {
        ReportActivity a = openReports();
        // Objects left over from openReports are finalized before the policy is set, so they
        // cannot add log lines to this check.
        finalizeGarbage();
        // With this policy, a cursor finalized without being closed writes a message under the
        // StrictMode tag.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
        try {
            generate(a, R.id.chk24, R.id.chk25, R.id.chk26); // working pattern, summary, case time
            finalizeGarbage();
        } finally {
            // The policy is reset in finally so a failure here cannot leave leak logging on for
            // other tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StrictMode")) {
            // The log message doubles as the failure text, so a failing run shows which object
            // leaked.
            assertFalse(item.msg, item.msg.contains("Cursor"));
        }
    }

    @Test
    public void missingDatesOrTypesGiveTheWarning() {
        // The controller is kept so this activity can be destroyed before the second case.
        ActivityController<ReportActivity> first = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity a = first.get();
        // A type without a date range: Build must show the warning and start nothing.
        a.findViewById(R.id.chk1).performClick();
        a.findViewById(R.id.report_button).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(find(a, "Please select date or type"));
        first.destroy(); // takes its warning off the Crouton queue

        // A date range without a type gives the same warning.
        a = openReports();
        a.findViewById(R.id.report_button).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(find(a, "Please select date or type"));
    }

    @Test
    public void generatorWithoutExtrasShowsTheErrorAndFinishes() throws Exception {
        // A one-element array lets the lambda store the exception, since a local it captures must
        // be effectively final.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on another thread would not fail the test by itself, so the handler records
        // it for the check at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ReportGeneratorActivity gen = Robolectric.setupActivity(ReportGeneratorActivity.class);
            assertTrue(gen.isFinishing());
            assertEquals("Report generation failed", ShadowToast.getTextOfLatestToast());
            Thread.sleep(300); // time for a report thread, were one started
        } finally {
            // The previous handler is restored even on failure so other tests keep their usual
            // handling.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertNull(crash[0]);
    }

    @Test
    public void listedReportOpensInViewReportActivity() throws Exception {
        ReportGeneratorActivity gen = generate(openReports(), R.id.chk1);
        ListView list = (ListView) gen.findViewById(R.id.report_listView);
        // Clicks the first row with a view taken from the adapter, as a tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(gen).getNextStartedActivity();
        ViewReportActivity view = Robolectric.buildActivity(ViewReportActivity.class, next).setup().get();
        WebView web = (WebView) view.findViewById(R.id.pdfWebView);
        // The viewer loads the generated file straight from the reports folder.
        assertEquals("file:///sdcard/log4as/reports/Speciality_report.html", shadowOf(web).getLastLoadedUrl());
        View print = view.findViewById(R.id.PDFButton);
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();
        // the press hands the page to the print manager, which says that this host has no print service
        assertEquals("Feature android.software.print not available",
                ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }

    @Test
    public void emailCarriesOneStreamPerReport() throws Exception {
        ReportGeneratorActivity gen = generate(openReports(), R.id.chk1, R.id.chk25);
        // Without an e-mail preference, pressing the button only shows a toast and starts no
        // activity.
        find(gen, "E-mail reports").performClick();
        assertEquals("No email setup", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gen).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("email", "ann@example.org").commit();
        find(gen, "E-mail reports").performClick();
        // The started intent is a chooser; the actual send intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(gen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("ann@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One stream per ticked box, in the order of the list, so the summary comes second.
        assertEquals(2, streams.size());
        assertEquals("/sdcard/log4as/reports/Summary_report.html", streams.get(1).getPath());
        assertTrue(new File(streams.get(0).getPath()).exists());
    }
}
