/*
 * Seeds four records before each test, then drives the record list and the search screen and
 * compares what the list's adapter renders with expected row strings. The search tests fill in the
 * search form, capture the intent it starts, and open the list with that intent, so the two
 * screens are checked together through the intent's extras. The list appears only after its load
 * completes, so every opening and reload waits for the list view to become visible. Croutons are
 * cancelled before each test so that a message left over from an earlier test cannot satisfy a
 * later lookup.
 */
package tk.lanvavo.log4asfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.lanvavo.log4asfull.Screen.find;
import static tk.lanvavo.log4asfull.Screen.idle;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.OperationRepository;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.ui.HomeActivity;
import tk.lanvavo.log4asfull.ui.SearchActivity;
import tk.lanvavo.log4asfull.ui.ViewActivity;
import tk.lanvavo.log4asfull.util.Utils;

/** Record list (headers, order, detail, delete) and the search screen feeding it. */
@RunWith(RobolectricTestRunner.class)
public class ListSearchTest {
    /**
     * Rows take the form header|title|subtitle|date. The header is the ASA grade, the title is
     * operation(speciality), and the subtitle is supervision(second supervision), shown as null
     * when unset. The date is day/month/year. R4's header is D for the Organ Donation grade.
     */
    private static final String R1 = "1|Appendicectomy(General Surgery)|Supervised(Local)|03/06/2017";
    private static final String R2 = "3|Cholecystectomy(General Surgery)|Solo(null)|20/06/2017";
    private static final String R3 = "3|Tonsillectomy(ENT)|Solo(null)|02/07/2017";
    private static final String R4 = "D|Organ retrieval(Miscellaneous)|Solo(null)|20/06/2017";

    @Before
    public void putRecords() {
        // Two records share 20 June with different start times. Two name the same hospital after
        // the @@ separator in the comment. One record has an empty comment, so three hospital
        // references are non-empty.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertRecord(record("2017-06-03", "09:00:00", "1", "Appendicectomy", "General Surgery",
                "Supervised", "Local", "quiet case@@St Mary"));
        db.insertRecord(record("2017-06-20", "14:00:00", "3", "Cholecystectomy", "General Surgery",
                "Solo", null, "@@Royal Free"));
        db.insertRecord(record("2017-07-02", "08:30:00", "3", "Tonsillectomy", "ENT", "Solo", null,
                "@@St Mary"));
        db.insertRecord(record("2017-06-20", "08:00:00", "Organ Donation", "Organ retrieval",
                "Miscellaneous", "Solo", null, ""));
        db.close();
    }

    @Before
    public void clearCroutons() {
        // Croutons are found later by their text. Cancelling them here keeps one queued by a
        // previous test from passing an assertion.
        Crouton.cancelAllCroutons();
    }

    @Test
    public void listShowsAllRecordsNewestFirstUnderHeadersAndSavesHospitals() {
        ViewActivity list = openList(null);
        assertEquals("4 Records", list.getTitle().toString());
        // The order is newest first by date, then by start time on the same day: R3 (2 July), R2
        // (20 June 14:00), R4 (20 June 08:00), R1 (3 June).
        assertEquals(Arrays.asList(R3, R2, R4, R1), rows(list));
        String saved = PreferenceManager.getDefaultSharedPreferences(list).getString("hospitallist", "");
        // Opening the list stores the hospitals it saw. Three non-empty references yield two
        // entries because the repeated hospital is stored once.
        assertEquals(2, Utils.splitList(saved).length);
        assertTrue(saved.contains("St Mary") && saved.contains("Royal Free"));
    }

    @Test
    public void seeDetailShowsTheTappedRecord() {
        ViewActivity list = openList(null);
        // Position 3 in the order R3, R2, R4, R1 is R1. Option 0 of the "View option" dialog opens
        // its detail.
        tapRow(list, 3, 0);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(detail).getMessage().toString();
        assertEquals("Record - 1", shadowOf(detail).getTitle().toString());
        assertTrue(text, text.contains("Operation: Appendicectomy"));
        // The text before @@ in the stored comment appears as the comment, and the text after it
        // appears as the hospital reference.
        assertTrue(text, text.contains("comment: quiet case") && text.contains("hospital Ref: St Mary"));
    }

    @Test
    public void deleteAfterOkRemovesExactlyThatRow() {
        ViewActivity list = openList(null);
        // Position 1 is R2, the second record inserted, and option 3 asks for deletion. The
        // database check below expects that record to have id 2.
        tapRow(list, 1, 3);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the dialog posts the click; the delete then starts the reload
        waitForList(list);
        assertNotNull(find(list, "Delete Successfully"));
        assertEquals("3 Records", list.getTitle().toString());
        // Only R2 is gone, and the remaining rows keep their newest-first order.
        assertEquals(Arrays.asList(R3, R4, R1), rows(list));
        DatabaseHelper db = new DatabaseHelper(list);
        assertNull(db.getRecord(2));
        db.close();
    }

    @Test
    public void searchByDateRangeListsTheRecordsOfThoseDays() {
        SearchActivity search = openSearch();
        // Ticking the date box enables both date buttons; pickDate asserts this before clicking.
        search.findViewById(R.id.date_checkbox).performClick();
        // DatePicker months are zero-based, so 5 means June.
        pickDate(search, R.id.sdate_button, 2017, 5, 1);
        pickDate(search, R.id.edate_button, 2017, 5, 30);
        // The button shows day/month/year without zero padding and with a trailing space, while
        // the intent extras below carry ISO dates.
        assertEquals("1/6/2017 ", ((Button) search.findViewById(R.id.sdate_button)).getText().toString());
        Intent sent = startSearch(search);
        assertEquals("2017-06-01", sent.getStringExtra("sdate"));
        assertEquals("2017-06-30", sent.getStringExtra("edate"));
        ViewActivity list = openList(sent);
        assertEquals("3 Records Found", list.getTitle().toString());
        // The range 1–30 June drops R3 (2 July). A filtered list's title ends in "Found", unlike
        // the plain "4 Records".
        assertEquals(Arrays.asList(R2, R4, R1), rows(list));
    }

    @Test
    public void searchBySpinnerFieldAloneAndWithDates() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.type_checkbox).performClick();
        select(search, R.id.type_spinner, 4);            // ASA
        select(search, R.id.specialities_spinner, 2);    // grade "3"
        Intent sent = startSearch(search);
        assertEquals("ASA", sent.getStringExtra("type"));
        assertEquals("3", sent.getStringExtra("value"));
        // Only R3 and R2 have ASA grade 3.
        assertEquals(Arrays.asList(R3, R2), rows(openList(sent)));

        // The type box stays ticked from the first search, so this second search combines ASA 3
        // with June and leaves only R2.
        search.findViewById(R.id.date_checkbox).performClick();
        pickDate(search, R.id.sdate_button, 2017, 5, 1);
        pickDate(search, R.id.edate_button, 2017, 5, 30);
        assertEquals(Arrays.asList(R2), rows(openList(startSearch(search))));
    }

    @Test
    public void searchByTypedHospitalKeepsThatHospitalsRecords() {
        SearchActivity search = openSearch(); // no hospital list saved yet: the list was never opened
        search.findViewById(R.id.type_checkbox).performClick();
        select(search, R.id.type_spinner, 9);            // Hospital
        AutoCompleteTextView value = (AutoCompleteTextView) search.findViewById(R.id.value_input);
        // Choosing the hospital type enables free text in the value field.
        assertTrue(value.isEnabled());
        value.setText("St Mary");
        Intent sent = startSearch(search);
        assertEquals("Hospital", sent.getStringExtra("type"));
        ViewActivity list = openList(sent);
        assertEquals("2 Records Found", list.getTitle().toString());
        // Only R3 and R1 carry that hospital, listed newest first.
        assertEquals(Arrays.asList(R3, R1), rows(list));
    }

    @Test
    public void operationFieldSuggestsOperationNamesAfterAnotherList() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.type_checkbox).performClick();
        // Switching to block names and back checks that the suggestion adapter is replaced again,
        // not left holding the previous list.
        select(search, R.id.type_spinner, 2);            // Regional: block names
        select(search, R.id.type_spinner, 1);            // Operation
        AutoCompleteTextView value = (AutoCompleteTextView) search.findViewById(R.id.value_input);
        assertEquals(new OperationRepository(RuntimeEnvironment.getApplication()).getOperations()[0],
                value.getAdapter().getItem(0));
    }

    @Test
    public void dateBoxWithoutDatesWarnsAndDoesNotSearch() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.date_checkbox).performClick();
        // Only the start date is picked, so the end date is still missing when Search is pressed.
        pickDate(search, R.id.sdate_button, 2017, 5, 1);
        clickSearchButton(search);
        assertNotNull(find(search, "Please select the date"));
        // No intent means the list screen was never started.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    // ---- helpers ----

    private static Record record(String date, String start, String asa, String operation,
            String speciality, String supervision, String supervision2, String comment) {
        // Fields not passed in keep their defaults, so these records carry no times other than the
        // start time and no attachments.
        Record r = new Record();
        r.anaestheticDate = date;
        r.startTime = start;
        r.asaGrade = asa;
        r.operation = operation;
        r.speciality = speciality;
        r.supervision = supervision;
        r.supervision2 = supervision2;
        r.comment = comment;
        return r;
    }

    private static ViewActivity openList(Intent intent) {
        // The list is started from a copy aimed at ViewActivity, leaving the caller's intent
        // unchanged. A null intent opens the unfiltered list.
        if (intent != null) {
            intent = new Intent(intent).setClass(RuntimeEnvironment.getApplication(), ViewActivity.class);
        }
        ViewActivity list = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        waitForList(list);
        return list;
    }

    private static void waitForList(ViewActivity list) {
        View listView = list.findViewById(R.id.mylistview);
        // The loop allows up to 500 rounds of running the main looper and sleeping 10 ms, about
        // five seconds in all. Sleeping lets work on other threads progress between rounds.
        for (int i = 0; i < 500 && listView.getVisibility() != View.VISIBLE; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // If the list view is still not visible after the wait, the load did not finish and the
        // test fails here.
        assertEquals(View.VISIBLE, listView.getVisibility());
    }

    /** Each row as header|title|subtitle|date, read from the views the list's adapter makes. */
    private static List<String> rows(ViewActivity list) {
        StickyListHeadersListView listView = (StickyListHeadersListView) list.findViewById(R.id.mylistview);
        StickyListHeadersAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Row and header views are built directly from the adapter with no recycled view.
            // Every row is therefore read, including rows that would not fit on screen.
            View row = adapter.getView(i, null, listView);
            TextView header = (TextView) adapter.getHeaderView(i, null, listView).findViewById(R.id.header_title);
            rows.add(header.getText() + "|" + text(row, R.id.record_title) + "|"
                    + text(row, R.id.record_subtitle) + "|" + text(row, R.id.record_details));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tapRow(ViewActivity list, int position, int option) {
        StickyListHeadersListView listView = (StickyListHeadersListView) list.findViewById(R.id.mylistview);
        // The click goes to the wrapped ListView, with the row id equal to its position.
        listView.getWrappedList().performItemClick(null, position, position);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("View option", shadowOf(options).getTitle().toString());
        // The option index selects an entry in the dialog's item list; the tests use 0 for the
        // detail and 3 for delete.
        shadowOf(options).clickOnItem(option);
        // Idling lets work posted by the chosen option run before the caller inspects dialogs.
        idle();
    }

    private static SearchActivity openSearch() {
        try { // the operation names Home loads before the search screen can be opened
            // The field is static, so it is set with a null target. A ReflectiveOperationException
            // is rethrown unchecked, so a renamed field fails the test at once.
            Field tables = HomeActivity.class.getDeclaredField("operationNames");
            tables.setAccessible(true);
            tables.set(null, new OperationRepository(RuntimeEnvironment.getApplication()).getOperations());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static void pickDate(SearchActivity search, int buttonId, int year, int month, int day) {
        // This check fails if the date box was not ticked first, because the buttons stay disabled
        // until it is.
        assertTrue(search.findViewById(buttonId).isEnabled());
        search.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void select(SearchActivity search, int spinnerId, int position) {
        ((Spinner) search.findViewById(spinnerId)).setSelection(position);
        // Spinner selection listeners run only when the main looper idles, which can change what
        // the dependent spinner or value field holds.
        idle();
    }

    private static Intent startSearch(SearchActivity search) {
        clickSearchButton(search);
        // getNextStartedActivity removes the intent it returns, so each search must start exactly
        // one activity.
        Intent sent = shadowOf(search).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    private static void clickSearchButton(SearchActivity search) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, so the loop keeps only
        // Buttons labelled exactly Search before clicking.
        search.getWindow().getDecorView().findViewsWithText(found, "Search", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && "Search".equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
        idle();
    }
}
