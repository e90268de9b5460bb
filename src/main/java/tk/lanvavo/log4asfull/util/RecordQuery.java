/*
 * Builds SQL text for the recordInf table and runs it through the DatabaseHelper passed to the
 * constructor. The constructor fixes one filter clause from a date range plus optional speciality
 * and hospital terms. Every select method puts that clause last, after the caller's raw condition
 * and any extra column test, so each result stays inside the chosen range. The static helpers
 * return fragments that callers pass back in as the condition argument. Values go through escape
 * before they enter a quoted literal, but conditions, column names and column lists are inserted
 * as given.
 */
package tk.lanvavo.log4asfull.util;

import android.database.Cursor;

import java.util.List;

import tk.lanvavo.log4asfull.data.DatabaseHelper;

// Centralises the construction of the WHERE clauses needed for various
// queries of the recordInf table of the database.

public class RecordQuery {

    private final DatabaseHelper database;
    /**
     * Filter fixed at construction and appended to every query. It starts with a space, so it can
     * follow WHERE or AND directly.
     */
    private final String whereClause;

    /**
     * Picks one of four clause shapes from the two flags; a false flag means its string is never
     * used. The hospital is matched as a substring of the comment column, so hospital St Mary's
     * becomes comment LIKE '%St Mary''s%'. BETWEEN includes both end dates.
     */
    public RecordQuery (final String dateFrom, final String dateTo,
                        final String hospital, final boolean hasHospital,
                        final String speciality,
                        final boolean hasSpeciality,
                        final DatabaseHelper databaseHelper) {
        database = databaseHelper;
        if (hasHospital) {
            if (hasSpeciality) {
                // In the format string %% yields a literal %, so the hospital value is wrapped as
                // a LIKE pattern that matches anywhere in the comment.
                this.whereClause = String.format (" ( opdata BETWEEN '%s' AND '%s' ) AND  ( speciality = '%s' ) AND ( comment LIKE '%%%s%%' ) ;)",
                        escape (dateFrom), escape (dateTo),
                        escape (speciality),
                        escape (hospital));
            } else {
                this.whereClause = String.format (" ( opdata BETWEEN '%s' AND '%s' ) AND ( comment LIKE '%%%s%%' ) ;)",
                        escape (dateFrom), escape (dateTo),
                        escape (hospital));
            }
        } else {
            if (hasSpeciality) {
                this.whereClause = String.format (" ( opdata BETWEEN '%s' AND '%s' ) AND ( speciality = '%s' ) ;)",
                        escape (dateFrom), escape (dateTo),
                        escape (speciality));
            } else {
                this.whereClause = String.format (" ( opdata BETWEEN '%s' AND '%s' ); ",
                        escape (dateFrom), escape (dateTo));
            }
        }
    }

    /**
     * Produces SELECT * FROM recordInf WHERE ( condition ) AND followed by the filter. The
     * condition is raw SQL and must not be empty, or the parentheses are left with nothing inside.
     */
    public final Cursor selectWhere (final String condition) {
        final String query = String.format ("SELECT * FROM recordInf WHERE ( %s ) AND ",
                condition) + whereClause;
        return database.rawQuery (query);
    }

    /**
     * Puts an exact supervision match between the caller's condition and the filter.
     * andEqualsClause ends in AND, so the filter must follow it.
     */
    public final Cursor selectBySupervision (final String condition,
                                             final String supervision) {
        final String supervisionClause = andEqualsClause ("supervision", supervision);
        final String query = String.format ("SELECT * FROM recordInf WHERE ( %s ) AND ",
                condition) + supervisionClause + whereClause;
        return database.rawQuery (query);
    }

    public final Cursor selectByAge (final String condition, final String patientAge) {
        final String ageClause = andEqualsClause ("age", patientAge);
        final String query = String.format ("SELECT * FROM recordInf WHERE ( %s ) AND ",
                condition) + ageClause + whereClause;
        return database.rawQuery (query);
    }

    /**
     * Matches priority as a substring rather than exactly, so priority Urgent gives ( priority
     * LIKE '%Urgent%' ).
     */
    public final Cursor selectByPriority (final String condition,
                                   final String priority) {
        final String priorityClause = String.format ("( %s LIKE '%%%s%%' ) AND ",
                "priority", escape (priority));
        final String query = String.format ("SELECT * FROM recordInf WHERE ( %s ) AND ",
                condition) + priorityClause + whereClause;
        return database.rawQuery (query);
    }

    public final Cursor selectByAsa (final String condition, final String asa) {
        final String asaClause = andEqualsClause ("asa", asa);
        final String query = String.format ("SELECT * FROM recordInf WHERE ( %s ) AND ",
                condition) + asaClause + whereClause;
        return database.rawQuery (query);
    }

    /**
     * The day-case test is joined by concatenation rather than formatting, so its % wildcards need
     * no doubling. It accepts any priority containing Day case or a plus sign.
     */
    public final Cursor selectDayCases (final String condition) {
        final String dayCaseClause = "( priority LIKE '%Day case%' OR priority LIKE '%+%')";
        final String query = String.format ("SELECT * FROM recordInf WHERE ( %s ) AND ",
                condition) + dayCaseClause + " AND " + whereClause;
        return database.rawQuery (query);

    }

    /**
     * Returns a condition fragment: an exact column match ANDed with the day-case test. For
     * example, asa and 2 give asa = '2' AND ( priority LIKE ... ).
     */
    public static String dayCaseEqualsCondition (final String columnName, final String value) {
        return String.format (" %s = '%s' AND", columnName, escape (value))
                + " ( priority LIKE '%Day case%' OR priority LIKE '%+%')";
    }

    /**
     * Wraps the caller's condition in parentheses before adding the day-case test, so an OR inside
     * it stays bound within the AND.
     */
    public static String dayCaseCondition (final String condition) {
        return String.format(" (%s) AND", condition)
                + " ( priority LIKE '%Day case%' OR priority LIKE '%+%')";
    }

    /**
     * The column name is inserted unescaped. The filter follows WHERE directly and relies on its
     * leading space.
     */
    public final Cursor selectDistinct (final String columnName) {
        final String query = String.format (" SELECT DISTINCT %s FROM recordInf WHERE ", columnName) + whereClause;
        return database.rawQuery (query);
    }

    public final Cursor selectDistinctWhere (final String columnName, final String condition) {
        final String query = String.format (" SELECT DISTINCT %s FROM recordInf WHERE ( %s ) AND", columnName, condition) + whereClause;
        return database.rawQuery (query);
    }

    public final Cursor selectColumns (final String columns) {
        final String query = String.format ("SELECT %s FROM recordInf WHERE", columns) + whereClause;
        return database.rawQuery (query);
    }

    public final Cursor selectColumnsWhere (final String columns,
                                            final String condition) {
        final String query = String.format ("SELECT %s FROM recordInf WHERE ( %s ) AND ",
                columns, condition) + whereClause;
        return database.rawQuery (query);
    }

    /**
     * Returns the rows through queryList as a List instead of a Cursor.
     */
    public final List selectAll () {
        final String query = "SELECT * FROM recordInf WHERE " + whereClause;
        return database.queryList (query);
    }

    /**
     * The trailing AND means the result must always be followed by another clause.
     */
    private static String andEqualsClause (final String columnName, final String value) {
        return String.format ("( %s = '%s' ) AND ", columnName, escape (value));
    }

    /**
     * Has no trailing AND, so callers can use it alone or join it to other conditions themselves.
     */
    public static String equalsClause (final String columnName, final String value) {
        return String.format (" %s = '%s' ", columnName, escape (value));
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escape (final String value) {
        // Null passes through unchanged, and String.format then writes the text null inside the
        // quotes.
        return value == null ? null : value.replace ("'", "''");
    }

}
