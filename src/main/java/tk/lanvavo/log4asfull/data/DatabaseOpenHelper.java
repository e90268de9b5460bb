/*
 * Defines the SQLite schema at version 3: onCreate builds both tables with every column of that
 * version. onUpgrade adds only the columns a version 1 or 2 file lacks. dropTables is used by
 * DatabaseHelper.clearData, which then calls onCreate to rebuild them empty.
 */
package tk.lanvavo.log4asfull.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates and upgrades the record and operation tables.
 */
final class DatabaseOpenHelper extends SQLiteOpenHelper {
    public DatabaseOpenHelper(Context context, String name) {
        // Version 3; SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
        // version is lower.
        super(context, name, null, 3);
    }

    public final void onCreate(SQLiteDatabase db) {
        // Column order after recordid must match DatabaseHelper.COLUMNS, which is also the backup
        // CSV order.
        db.execSQL("create table recordInf ("
                + "recordid integer primary key autoincrement , "
                + "opdata text," + "stime text," + "etime text,"
                + "dob text," + "age text," + "weight text," + "sex text,"
                + "asa text,"
                + "priority text," + "speciality text," + "operation text,"
                + "supervision text,"
                + "gen text," + "gen2 text," + "gen3 text,"
                + "reg1 text," + "reg2 text," + "reg3 text," + "pro1 text,"
                + "pro2 text," + "pro3 text," + "pro4 text," + "event text,"
                + "comment text," + "supervision2 text," + "gen4 text,"
                + " picture text," + "pdf text" + ");");
        db.execSQL("create table operationInf ("
                + "opid integer primary key autoincrement , "
                + "operation text" + ");");

    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact version pairs below are handled, and any other pair changes nothing.
        // Columns added this way are null in existing rows.
        if (newVersion == 2 && oldVersion == 1) {
            db.execSQL("ALTER TABLE recordInf ADD supervision2 text");
            db.execSQL("ALTER TABLE recordInf ADD gen4 text");
            Log.w("DB-Adapter",
                    "Database upgrade from" + oldVersion + " to " + newVersion);
        }
        if (newVersion == 3 && oldVersion == 2) {
            db.execSQL("ALTER TABLE recordInf ADD picture text");
            db.execSQL("ALTER TABLE recordInf ADD pdf text");
            Log.w("DB-Adapter",
                    "Database upgrade from" + oldVersion + " to " + newVersion);
        }
        if (newVersion == 3 && oldVersion == 1) {
            db.execSQL("ALTER TABLE recordInf ADD supervision2 text");
            db.execSQL("ALTER TABLE recordInf ADD gen4 text");
            db.execSQL("ALTER TABLE recordInf ADD picture text");
            db.execSQL("ALTER TABLE recordInf ADD pdf text");
            Log.w("DB-Adapter",
                    "Database upgrade from" + oldVersion + " to " + newVersion);
        }
    }

    public static void dropTables(SQLiteDatabase db) {
        // Both tables must exist here, since the statements have no IF EXISTS.
        db.execSQL("drop table recordInf;");
        db.execSQL("drop table operationInf;");
    }
}
