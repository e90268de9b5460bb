package tk.lanvavo.log4asfull;

import static org.junit.Assert.*;

import android.support.v4.app.g;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.Record;

/** The data rules the screens rest on: dates, CSV fields, the hospital list, import and queries. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
    }

    /** A backup CSV line of count fields, all "*" except the given (index, value) pairs. */
    private static StringTokenizer line(String prefix, int count, String... pairs) {
        String[] t = new String[count];
        Arrays.fill(t, "*");
        for (int i = 0; i < pairs.length; i += 2) {
            t[Integer.parseInt(pairs[i])] = pairs[i + 1];
        }
        return new StringTokenizer(prefix + String.join(",", t) + ",", ",");
    }

    @Test
    public void datesNormaliseAndRoundTripThroughTheBackupForm() {
        assertEquals("2017-06-03", g.e("2017-6-3"));
        assertEquals("2017-06-03", g.e("2017-06-03"));
        assertEquals("2017-06-03", g.e(g.q("2017-6-3")));
        assertEquals("03/06/2017", g.f("2017-6-3"));
        assertEquals("*", g.q("*"));
        assertEquals("unknown", g.e("unknown"));
    }

    @Test
    public void csvFieldsAndHospitalListSurviveTheirSeparators() {
        String field = g.h(g.j("a,b\r\nc\nd"));
        assertFalse(field.contains(",") || field.contains("\n") || field.contains("\r"));
        assertArrayEquals(new String[]{"St Mary's, Paddington", "Royal Free"},
                g.l(g.d(new String[]{"St Mary's, Paddington", "", "Royal Free"})));
    }

    @Test
    public void importTurnsEachBackupLayoutBackIntoARow() {
        db.beginImport();
        db.insertRecord(line("", 24, "0", "03/06/2017", "3", "1/2/1980", "23", "note@@Royal Free"), 24);
        db.insertRecord(line("", 26, "0", "2017-6-4", "24", "sup2"), 26);
        db.insertRecord(line("", 28, "0", "05/06/2017", "25", "GA", "27", "/sdcard/a.pdf"), 28);
        db.insertRecord(line("77,", 24, "0", "06/06/2017")); // igas: id first
        db.endImport();

        List<Record> rows = db.queryList("SELECT * FROM recordInf ORDER BY recordid");
        assertEquals(4, rows.size());
        Record v1 = rows.get(0);
        assertEquals("2017-06-03", v1.anaestheticDate);
        assertEquals("1980-02-01", v1.birthDate);
        assertEquals("", v1.startTime);
        assertEquals("note", v1.comment);
        assertEquals("Royal Free", v1.hospitalRef);
        assertEquals("", v1.supervision2);
        assertEquals("2017-06-04", rows.get(1).anaestheticDate);
        assertEquals("sup2", rows.get(1).supervision2);
        assertEquals("", rows.get(1).extra2);
        assertEquals("GA", rows.get(2).ga4);
        assertEquals("/sdcard/a.pdf", rows.get(2).extra2);
        assertEquals("2017-06-06", rows.get(3).anaestheticDate);
    }

    private int insert(String speciality, String regBlock2, String hospital) {
        Record r = new Record();
        r.anaestheticDate = "2017-06-03";
        r.speciality = speciality;
        r.regBlock2 = regBlock2;
        r.comment = "c@@" + hospital;
        assertTrue(db.insertRecord(r));
        List<Record> all = db.queryList("SELECT * FROM recordInf ORDER BY recordid");
        return all.get(all.size() - 1).rowId;
    }

    @Test
    public void fieldSearchMatchesContainedTextOrWholeListValue() {
        insert("Cardiac", "Femoral(USG)", "A");
        insert("Cardiac surgery", "Sciatic(NS)", "B");
        assertEquals(1, db.getRecordsByField("Regional", "Femoral").size());
        assertEquals("Cardiac", db.getRecordsByField("Speciality", "Cardiac").get(0).speciality);
        assertEquals(1, db.getRecordsByField("Speciality", "Cardiac").size());
        assertEquals(1, db.getRecords("Regional", "Sciatic", "2017-06-01", "2017-06-30").size());
        assertEquals(0, db.getRecords("Regional", "Sciatic", "2017-07-01", "2017-07-31").size());
    }

    @Test
    public void updateKeepsTheHospitalAndDeleteRemovesExactlyOneRow() {
        int first = insert("Cardiac", "", "Royal Free");
        int second = insert("Dental", "", "Whittington");

        Record edited = db.getRecord(first);
        edited.operation = "CABG";
        assertTrue(db.updateRecord(first, edited));
        assertEquals("Royal Free", db.getRecord(first).hospitalRef);

        assertTrue(db.deleteRecord(first));
        assertFalse(db.deleteRecord(first));
        assertNull(db.getRecord(first));
        assertEquals(1, db.queryList("SELECT * FROM recordInf").size());
        assertEquals("Dental", db.getRecord(second).speciality);
    }
}
