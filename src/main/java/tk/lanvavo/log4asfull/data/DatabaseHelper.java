/*
 * Stores anaesthetic log records and a list of operation names in SQLite, and hands them out as
 * positioned cursors or as lists of Record objects built one per row. Writes map a Record onto the
 * COLUMNS order through toValues, and field searches build a parenthesised WHERE clause whose
 * bound arguments are collected in placeholder order. All members share the single db handle,
 * which db() reopens after close(). An import must run beginImport, optionally clearData, then the
 * line inserts, then endImport, which commits and closes.
 */
package tk.lanvavo.log4asfull.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import tk.lanvavo.log4asfull.util.Utils;

/**
 * DB adapter over the recordInf and operationInf tables created by DatabaseOpenHelper. Every data
 * member opens the database itself when it is not open yet.
 */
public final class DatabaseHelper {
    /**
     * Passed to DatabaseOpenHelper as the file name; a different value would open or create a
     * separate, empty database.
     */
    static final String DATABASE_NAME = "log4as.db";

    /* the recordInf columns after recordid, in table order (= backup CSV order) */
    private static final String[] COLUMNS = {"opdata", "stime", "etime", "dob", "age", "weight",
            "sex", "asa", "priority", "speciality", "operation", "supervision", "gen", "gen2",
            "gen3", "reg1", "reg2", "reg3", "pro1", "pro2", "pro3", "pro4", "event", "comment",
            "supervision2", "gen4", "picture", "pdf"};

    /**
     * Owns the connection; closing it closes the handle cached in db as well.
     */
    private final DatabaseOpenHelper helper;
    /**
     * Null before open() and after close(); members read it through db() so they never see a null
     * or closed handle.
     */
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        helper = new DatabaseOpenHelper(context, DATABASE_NAME);
    }

    public void open() {
        // The first call creates the file, or upgrades it, through DatabaseOpenHelper's onCreate
        // or onUpgrade.
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        // Clearing the field makes the next db() call reopen rather than use the closed handle.
        db = null;
    }

    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            open();
        }
        return db;
    }

    // ---- operations ----

    public int getOperationCount() {
        // COUNT(*) always yields exactly one row, and rawQuery has already moved onto it, so
        // getInt(0) gives 0 for an empty table.
        Cursor c = rawQuery("SELECT COUNT(*) FROM operationInf");
        int count = c.getInt(0);
        c.close();
        return count;
    }

    public Cursor getOperationsCursor() {
        Cursor c = rawQuery("SELECT * FROM operationInf ORDER BY opid");
        // Callers get null instead of an empty cursor; a non-null result sits on its first row and
        // the caller must close it.
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        return c;
    }

    public boolean insertOperation(String operation) {
        ContentValues values = new ContentValues();
        values.put("operation", operation);
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
        return db().insert("operationInf", null, values) != -1;
    }

    public boolean updateOperation(String operation, int opid) {
        ContentValues values = new ContentValues();
        values.put("operation", operation);
        // Counts rows changed, so false means no row has that opid.
        return db().update("operationInf", values, "opid=?", new String[]{String.valueOf(opid)}) > 0;
    }

    public boolean hasOperation(String operation) {
        // Bound as an argument, so the name needs no quoting; the match is on the whole stored
        // text.
        Cursor c = db().rawQuery("SELECT opid FROM operationInf WHERE operation=?", new String[]{operation});
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    // ---- records ----

    /** Runs the SQL; the cursor comes back already on its first row (if any). */
    public Cursor rawQuery(String sql) {
        Cursor c = db().rawQuery(sql, null);
        // getOperationCount and getOperationsCursor depend on this move; the caller still owns and
        // must close the cursor.
        c.moveToFirst();
        return c;
    }

    public List<Record> queryList(String sql) {
        return queryList(sql, null);
    }

    private List<Record> queryList(String sql, String[] args) {
        List<Record> records = new ArrayList<Record>();
        // This cursor starts before the first row, so the moveToNext loop visits every row; the
        // pre-moved cursor from rawQuery(String) would skip the first one here.
        Cursor c = db().rawQuery(sql, args);
        while (c.moveToNext()) {
            records.add(new Record(c));
        }
        c.close();
        return records;
    }

    public Cursor getAllRecords() {
        return rawQuery("SELECT * FROM recordInf");
    }

    public Record getRecord(int id) {
        List<Record> records = queryList("SELECT * FROM recordInf WHERE recordid=?",
                new String[]{String.valueOf(id)});
        // recordid is the primary key, so the list has at most one entry, and it is empty when the
        // id is unknown.
        return records.isEmpty() ? null : records.get(0);
    }

    private static ContentValues toValues(Record r) {
        // A record read from the database holds the hospital apart from the comment
        String comment = r.comment;
        // Example: comment "difficult airway" with hospitalRef "General" is stored as "difficult
        // airway@@General"; an empty hospitalRef, or a comment already holding "@@", leaves the
        // comment as it is.
        if (r.hospitalRef.length() > 0 && !comment.contains("@@")) {
            comment = comment + "@@" + r.hospitalRef;
        }
        // Entry i is written to COLUMNS[i], so this order must follow COLUMNS exactly (28 entries
        // each); recordid is left out so SQLite assigns it on insert.
        String[] fields = {r.anaestheticDate, r.startTime, r.finishTime, r.birthDate, r.ageRange,
                r.weight, r.sex, r.asaGrade, r.priority, r.speciality, r.operation, r.supervision,
                r.ga1, r.ga2, r.ga3, r.regBlock1, r.regBlock2, r.regBlock3, r.procedure1,
                r.procedure2, r.procedure3, r.procedure4, r.incident, comment, r.supervision2,
                r.ga4, r.picturePath, r.pdfPath};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], fields[i]);
        }
        return values;
    }

    public boolean insertRecord(Record record) {
        return db().insert("recordInf", null, toValues(record)) != -1;
    }

    public boolean updateRecord(int id, Record record) {
        // Rewrites all 28 data columns of the row, not only the ones that changed.
        return db().update("recordInf", toValues(record), "recordid=?",
                new String[]{String.valueOf(id)}) > 0;
    }

    public boolean deleteRecord(int id) {
        return db().delete("recordInf", "recordid=?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Records whose anaesthetic date (yyyy-MM-dd) lies in [start, end]. */
    public List<Record> getRecords(String start, String end) {
        // yyyy-MM-dd text compares character by character in date order, so a text BETWEEN selects
        // the dates from start to end, both included.
        return queryList("SELECT * FROM recordInf WHERE opdata BETWEEN ? AND ?",
                new String[]{start, end});
    }

    /** Records matching one search field (a name of AnaesthesiaOptions.formFields). */
    public List<Record> getRecordsByField(String type, String value) {
        List<String> args = new ArrayList<String>();
        // fieldClause appends one argument per placeholder to args, in the order the placeholders
        // appear.
        String where = fieldClause(type, value, args);
        return queryList("SELECT * FROM recordInf WHERE " + where, args.toArray(new String[0]));
    }

    public List<Record> getRecords(String type, String value, String start, String end) {
        List<String> args = new ArrayList<String>();
        String where = fieldClause(type, value, args);
        // start and end are added after the clause's arguments because their placeholders come
        // last in the SQL.
        args.add(start);
        args.add(end);
        return queryList("SELECT * FROM recordInf WHERE " + where + " AND opdata BETWEEN ? AND ?",
                args.toArray(new String[0]));
    }

    // Speciality, Age and ASA hold exact list values; the others are searched as contained text
    // in every column that stores the field (the hospital lives in comment after "@@").
    private static String fieldClause(String type, String value, List<String> args) {
        // Any type not named below falls back to the comment column, which also carries the
        // hospital.
        String[] columns;
        boolean exact = false;
        if ("Speciality".equals(type)) {
            columns = new String[]{"speciality"};
            exact = true;
        } else if ("Age".equals(type)) {
            columns = new String[]{"age"};
            exact = true;
        } else if ("ASA".equals(type)) {
            columns = new String[]{"asa"};
            exact = true;
        } else if ("Operation".equals(type)) {
            columns = new String[]{"operation"};
        } else if ("Regional".equals(type)) {
            columns = new String[]{"reg1", "reg2", "reg3"};
        } else if ("Incident".equals(type)) {
            columns = new String[]{"event"};
        } else if ("Procedure".equals(type)) {
            columns = new String[]{"pro1", "pro2", "pro3", "pro4"};
        } else if ("Anaesthetic_technique".equals(type)) {
            columns = new String[]{"gen", "gen2", "gen3", "gen4"};
        } else {
            columns = new String[]{"comment"};
        }
        StringBuilder where = new StringBuilder("(");
        for (int i = 0; i < columns.length; i++) {
            where.append(i > 0 ? " OR " : "").append(columns[i]).append(exact ? " = ?" : " LIKE ?");
            args.add(exact ? value : "%" + value + "%");
        }
        return where.append(")").toString();
    }

    // ---- import ----

    public void beginImport() {
        // Every insert up to endImport runs inside this one transaction.
        db().beginTransaction();
    }

    /** New database: all records and operations are deleted. */
    public void clearData() {
        DatabaseOpenHelper.dropTables(db());
        // The db field was set by the db() call just above, so onCreate rebuilds both tables,
        // empty, on that open handle.
        helper.onCreate(db);
    }

    /**
     * Inserts one backup CSV line: token k goes to column k+1 ("*" = empty, dates back to
     * yyyy-MM-dd); columns the older layouts (24 or 26 tokens) lack stay empty.
     */
    public boolean insertRecord(StringTokenizer tokenizer, int columnCount) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // Beyond columnCount no token is read; within it, a line with too few tokens makes
            // nextToken throw NoSuchElementException. Example: with 24, tokens fill opdata through
            // comment and supervision2, gen4, picture and pdf get "".
            String value = i < columnCount ? tokenizer.nextToken() : "";
            // "*" is checked first, so an empty date is stored as "" and never passed to
            // Utils.isoDate.
            if (value.equals("*")) {
                value = "";
            } else if (i == 0 || i == 3) {
                value = Utils.isoDate(value);
            }
            values.put(COLUMNS[i], value);
        }
        return db().insert("recordInf", null, values) != -1;
    }

    /** An igas line: a leading id (skipped), then the 24 columns of the first database version. */
    public boolean insertRecord(StringTokenizer tokenizer) {
        // Drops the leading id so the next token lands in opdata.
        tokenizer.nextToken();
        return insertRecord(tokenizer, 24);
    }

    public void endImport() {
        // Needs the transaction opened by beginImport; without setTransactionSuccessful,
        // endTransaction would roll back every imported row.
        db().setTransactionSuccessful();
        db.endTransaction();
        // Ends the import by closing, so the next call through db() reopens the database.
        close();
    }
}
