/*
 * Robolectric tests of the start screen and its dialogs: first run against later run, the version
 * notice, the password prompt, the home buttons, quitting, the menu and the settings screen. The
 * firsttime, savedversion, autobackup and protectcheck preferences decide which dialogs
 * HomeActivity shows, so each test commits them before building the activity. laterRun commits
 * values that skip seeding, the update dialog and the auto backup, so a test sees only the dialog
 * it is about. Dialog buttons are pressed through click(), which calls idle() after each press so
 * the button's effects are in place before the next assertion.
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
import static tk.lanvavo.log4asfull.Screen.idle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tk.lanvavo.log4asfull.data.OperationRepository;
import tk.lanvavo.log4asfull.ui.BackupActivity;
import tk.lanvavo.log4asfull.ui.CreateActivity;
import tk.lanvavo.log4asfull.ui.HomeActivity;
import tk.lanvavo.log4asfull.ui.ImportView;
import tk.lanvavo.log4asfull.ui.PreferenceSetting;
import tk.lanvavo.log4asfull.ui.ReportActivity;
import tk.lanvavo.log4asfull.ui.SearchActivity;
import tk.lanvavo.log4asfull.ui.ViewActivity;

/** Jobs 1, 2 and 17: start, home screen, password gate, settings, about. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The default preferences HomeActivity reads. Values committed here are seen by every activity
     * built later in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * getButton takes a DialogInterface.BUTTON_* constant. idle() follows the press so the
     * button's handler has acted before anything is checked.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** A later run: set up, no update dialog, no auto backup (BackupTest runs that). */
    private HomeActivity laterRun() {
        // savedversion "1.0" equals the version the update test sees stored, so no update dialog
        // appears. autobackup false keeps the backup writer from running.
        prefs.edit().putBoolean("firsttime", true).putString("savedversion", "1.0")
                .putBoolean("autobackup", false).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Collects column 0 of every row in order. Try-with-resources closes the cursor even when an
     * assertion fails mid-loop.
     */
    private static List<String> column(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    @Test
    public void firstRunSeedsOperationsThenOffersSettings() throws Exception {
        // No preference is set, so this is a first run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The loading dialog is the first dialog shown. The settings prompt, when it comes, is the
        // second.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Database Initialize...", shadowOf(loading).getMessage().toString());

        AlertDialog setting = null;
        // Polls up to 200 times, 25 ms apart, until a second dialog appears. assertFalse below
        // then checks that the loading dialog was closed by then.
        for (int i = 0; i < 200 && setting == null; i++) {
            Thread.sleep(25);
            idle();
            if (ShadowDialog.getShownDialogs().size() > 1) {
                setting = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
            }
        }
        assertEquals("Initial Setting ", shadowOf(setting).getTitle().toString());
        assertFalse(loading.isShowing());
        assertTrue(prefs.getBoolean("firsttime", false));

        // The private static seed array is read by reflection, so the expected list is not copied
        // into the test. get(null) is used because the field is static.
        Field defaults = OperationRepository.class.getDeclaredField("defaultOperations");
        defaults.setAccessible(true);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("log4as.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Ordering by opid checks that operations were stored in the same order as the array.
        assertArrayEquals((String[]) defaults.get(null),
                column(db, "SELECT operation FROM operationInf ORDER BY opid").toArray());
        db.close();
        // The names HomeActivity keeps statically must match the database.
        assertArrayEquals((String[]) defaults.get(null), HomeActivity.getOperationNames());

        click(setting, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PreferenceSetting.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsOncePerVersion() {
        // A savedversion older than 1.0 makes the next start show the update notice.
        prefs.edit().putBoolean("firsttime", true).putBoolean("autobackup", false)
                .putString("savedversion", "0.9.9").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update-1.0", shadowOf(update).getTitle().toString());
        assertArrayEquals(context.getResources().getStringArray(R.array.update), shadowOf(update).getItems());
        // The new version is stored as soon as the dialog is shown, before the user presses OK.
        assertEquals("1.0", prefs.getString("savedversion", ""));
        click(update, DialogInterface.BUTTON_POSITIVE);
        assertFalse(update.isShowing());

        // reset() forgets the dialog already seen, so the null check sees only dialogs from the
        // second start.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void enterPassword(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Input your password", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(text);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void passwordGateCancelWrongAndRight() {
        // protectcheck turns the prompt on, and username supplies the name in the welcome toast.
        prefs.edit().putBoolean("protectcheck", true).putString("password", "secret")
                .putString("username", "Smith").commit();
        HomeActivity cancelled = laterRun();
        // Cancelling the prompt finishes the activity at once.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());

        HomeActivity wrong = laterRun();
        // Each wrong try shows a toast with the running count (note the double space). After the
        // third, the activity finishes.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertFalse(wrong.isFinishing());
            enterPassword("guess");
            assertEquals("Password  not valid (" + attempt + ")", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(wrong.isFinishing());

        HomeActivity right = laterRun();
        // One wrong try does not lock the user out; the correct password is still accepted
        // afterwards.
        enterPassword("guess");
        enterPassword("secret");
        assertEquals("Welcome back Dr.Smith", ShadowToast.getTextOfLatestToast());
        assertFalse(right.isFinishing());
        // The test expects no prompt on the next start, although protectcheck is still set.
        ShadowAlertDialog.reset();
        laterRun();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndSaveResultsShow() {
        Crouton.cancelAllCroutons(); // the queue outlives other test classes
        // Same values as laterRun, but the controller is kept so the activity can be destroyed at
        // the end.
        prefs.edit().putBoolean("firsttime", true).putString("savedversion", "1.0").putBoolean("autobackup", false).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        int[] buttons = {R.id.view_button, R.id.search_button, R.id.create_button, R.id.report_button,
                R.id.import_button, R.id.backup_button};
        Class<?>[] screens = {ViewActivity.class, SearchActivity.class, CreateActivity.class,
                ReportActivity.class, ImportView.class, BackupActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own button opened.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // receiveResult delivers a result as if CreateActivity had returned. RESULT_OK shows the
        // success Crouton.
        shadowOf(home).receiveResult(new Intent(home, CreateActivity.class), android.app.Activity.RESULT_OK, null);
        idle();
        assertNotNull(find(home, "Saved Successfully"));
        // Croutons are shown one at a time from a queue. Running the looper 10 s ahead lets the
        // first one leave before the next result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Result code 400001 makes the home screen show the error Crouton.
        shadowOf(home).receiveResult(new Intent(home, CreateActivity.class), 400001, null);
        idle();
        assertNotNull(find(home, "Saved Error"));
        controller.destroy(); // its onDestroy clears the Croutons, which other tests would see
    }

    @Test
    public void backAsksBeforeQuitting() {
        HomeActivity home = laterRun();
        // Back does not finish straight away; it shows a Quit dialog first.
        home.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(quit).getTitle().toString());
        assertFalse(home.isFinishing());
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuOpensSettingsAndAbout() {
        HomeActivity home = laterRun();
        shadowOf(home).clickMenuItem(R.id.setting);
        assertEquals(PreferenceSetting.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.describe);
        idle();
        // The about box is a support DialogFragment found by its tag.
        DialogFragment about = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("about-dialog");
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        // The about text is followed by a version line.
        assertEquals(context.getString(R.string.about) + "\n \n Full Version:1.0",
                ((TextView) dialog.findViewById(R.id.tv_about)).getText().toString());
        // cw_chrono_ok is the button that closes the about box.
        dialog.findViewById(R.id.cw_chrono_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsShowEditedTextAsSummaryAndToolbarCloses() {
        PreferenceSetting setting = Robolectric.buildActivity(PreferenceSetting.class).setup().get();
        // the preferences hold their listeners weakly: a collection must leave the screen's listener
        WeakReference<Object> probe = new WeakReference<>(new Object());
        // The probe has no strong reference, so once it is cleared at least one collection has
        // run. A listener held only weakly would be gone by then, and the summary check below
        // would fail.
        while (probe.get() != null) {
            System.gc();
        }
        // No preference was written, so the box is ticked by its default.
        assertTrue(((CheckBoxPreference) setting.findPreference("autobackup")).isChecked());
        EditTextPreference name = (EditTextPreference) setting.findPreference("username");
        // setText stores the value and fires the change listener, which updates the summary.
        name.setText("Jane Smith");
        assertEquals("Jane Smith", name.getSummary().toString());
        assertEquals("Jane Smith", prefs.getString("username", ""));

        // Climbs three parents from the list to the root LinearLayout, whose first child is the
        // toolbar. A change to the layout's nesting breaks this lookup.
        LinearLayout root = (LinearLayout) setting.findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) root.getChildAt(0);
        assertEquals(context.getString(R.string.title_section2), bar.getTitle().toString());
        // The toolbar's navigation icon is its ImageButton child, and clicking it finishes the
        // settings screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(setting.isFinishing());
    }
}
