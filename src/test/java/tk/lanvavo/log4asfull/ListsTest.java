/*
 * Starts the operations list screen and the speciality list screen on their own and drives their
 * add, rename and delete dialogs. It checks each change twice: against the confirmation toast and
 * against the adapter contents. The operations test also reads the database table directly. The
 * speciality test reopens the screen to show that its changes persist.
 */
package tk.lanvavo.log4asfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.lanvavo.log4asfull.Screen.idle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.ActionBar;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.ui.OpListActivity;
import tk.lanvavo.log4asfull.ui.SpecialityListActivity;

/** Jobs 15 and 16: the operations list and the speciality list, started directly. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * This context is used only to locate the database file that is read directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Types the text into the latest name dialog, which must have the title, and presses OK. */
    private static void enterName(String title, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * This reads the adapter's items rather than the row views, so the result holds the model
     * values in adapter order.
     */
    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void operationsAreAddedAndRenamedInTheTable() {
        OpListActivity screen = Robolectric.buildActivity(OpListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // The count of pre-seeded operations is the base for the positions checked below: the
        // added name is expected at index seeded.
        int seeded = list.getAdapter().getCount();
        assertTrue(seeded > 0);

        shadowOf(screen).clickMenuItem(R.id.action_add);
        enterName("Add new operation", "Knee arthroscopy");
        assertEquals("Add new operation successfully", ShadowToast.getTextOfLatestToast());

        // Tapping row 0 renames the operation with the lowest opid.
        list.performItemClick(null, 0, 0);
        enterName("Update operation name", "Angioplasty, coronary");
        assertEquals("Operation name update successfully", ShadowToast.getTextOfLatestToast());

        List<Object> table = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("log4as.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Ordering by opid matches the list's order, as the final comparison requires. The table
        // must hold exactly one more row than it was seeded with, which shows that the rename
        // changed a row in place.
        try (Cursor c = db.rawQuery("SELECT operation FROM operationInf ORDER BY opid", null)) {
            while (c.moveToNext()) {
                table.add(c.getString(0));
            }
        }
        db.close();
        assertEquals(seeded + 1, table.size());
        assertEquals("Angioplasty, coronary", table.get(0));
        assertEquals("Knee arthroscopy", table.get(seeded));
        assertEquals(table, rows(list));
    }

    @Test
    public void specialitiesAreAddedRenamedDeletedAndKept() {
        SpecialityListActivity screen = Robolectric.buildActivity(SpecialityListActivity.class).setup().get();
        // The action bar must show the Up arrow.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ListView list = (ListView) screen.findViewById(R.id.lv_triggers);
        List<Object> expected = new ArrayList<>(Arrays.asList(AnaesthesiaOptions.specialities));
        // The raw List cast lets Collections.sort compare the Object-typed names; the list is
        // expected in alphabetical order.
        Collections.sort((List) expected);
        assertEquals(expected, rows(list));

        screen.findViewById(R.id.add_button).performClick();
        enterName("Add new speciality", "Zoo medicine");
        assertEquals("Add new speciality successfully", ShadowToast.getTextOfLatestToast());

        Object first = expected.get(0);
        list.performItemClick(null, 0, 0);
        // Item 0 of the options dialog opens the rename dialog, whose title names the speciality
        // being changed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // The new name is typed with surrounding spaces; the expected list below holds it trimmed.
        enterName("Update speciality for " + first, " Airway surgery ");
        assertEquals("speciality update successfully", ShadowToast.getTextOfLatestToast());

        Object second = expected.get(1);
        // Row 1 is taken to still hold the second original name after the rename and re-sort. Item
        // 1 of the options dialog deletes it without a further name dialog.
        list.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("speciality delete successfully", ShadowToast.getTextOfLatestToast());

        expected.remove(first);
        expected.remove(second);
        expected.add("Airway surgery");
        expected.add("Zoo medicine");
        Collections.sort((List) expected);
        assertEquals(expected, rows(list));
        // A fresh screen must show the same sorted list, which proves the changes were stored and
        // not just held in the adapter.
        SpecialityListActivity again = Robolectric.buildActivity(SpecialityListActivity.class).setup().get();
        assertEquals(expected, rows((ListView) again.findViewById(R.id.lv_triggers)));
    }
}
