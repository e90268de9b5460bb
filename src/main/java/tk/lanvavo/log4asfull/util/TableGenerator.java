/*
 * Builds the HTML table bodies for the anaesthesia logbook reports from counts of database
 * records. buildReport matches a report title against AnaesthesiaOptions.reportNames and uses the
 * matched index to call one private builder, or for index 24 a chain of builders under paragraph
 * titles, wrapping each result in the same bordered table element. Every builder asks the
 * RecordQuery made in the constructor for cursors, takes getCount() as the number of matching
 * records, closes the cursor and writes rows through Utils.headerRow, dataRow and boldRow, with
 * percentages formatted by DecimalFormat("##.##") against a table-wide total. Loops that read a
 * cursor before calling moveToNext rely on RecordQuery returning cursors already placed on their
 * first row. The generator's own fields are written only in the constructor, so builders can run
 * in any order and be reused, as the composite report does.
 */
package tk.lanvavo.log4asfull.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.Record;

public final class TableGenerator
{
	/**
	 * Every builder queries through this one object; the date range, hospital and speciality
	 * values reach it once, in the constructor, so each builder passes only the clause for its own
	 * row or column.
	 */
	private final RecordQuery queries;
	/**
	 * Set true only when the hospital is non-null and longer than one character, so an empty or
	 * single-character hospital is handled the same as null.
	 */
	private boolean hasHospital = false;
	/**
	 * Same rule as hasHospital, applied to the speciality argument, which is not kept as a field
	 * and is seen only by RecordQuery.
	 */
	private boolean hasSpeciality = false;
	/**
	 * Used only to create the DatabaseHelper in the constructor.
	 */
	private Context context;
	/**
	 * fromDate, toDate and hospital are read only in the constructor, where they are forwarded to
	 * RecordQuery.
	 */
	private String fromDate;
	private String toDate;
	private String hospital;

	public TableGenerator(final String fromDate, final String toDate,
						  final String hospital, final String speciality, final Context context)
	{
		this.fromDate = fromDate;
        this.toDate = toDate;
        this.hospital = hospital;
        this.context = context;

        // length() > 1 rather than > 0, so a one-character value does not switch the hospital
        // filter on.
        if(this.hospital != null && this.hospital.length() > 1) {
        	hasHospital = true;
        }

        if(speciality != null && speciality.length() > 1) {
        	hasSpeciality = true;
        }

		// A new DatabaseHelper is made for each generator from the given context, so the context
		// has to be usable for database access when the constructor runs.
		final DatabaseHelper helper = new DatabaseHelper(this.context);

		// The flags are computed before this call so RecordQuery receives both the raw values and
		// the decision whether to use them.
		this.queries = new RecordQuery(this.fromDate, this.toDate, this.hospital,
			this.hasHospital, speciality, this.hasSpeciality, helper);

	}

    /**
     * Builds the HTML tables of the first report whose name matches rptTitle.
     */
    public final String buildReport(final String rptTitle)
    {
        // Stays empty when no report name matches, so an unknown title yields an empty string
        // rather than an error.
        final StringBuilder report = new StringBuilder();

        // rptTitle is the receiver of equalsIgnoreCase, so it must not be null; the match ignores
        // case, so "asa grade" and "ASA Grade" pick the same entry.
        for(int rptNum = 0; rptNum < AnaesthesiaOptions.reportNames.length; ++rptNum) {
            if(rptTitle.equalsIgnoreCase(AnaesthesiaOptions.reportNames[rptNum])) {
            	final StringBuilder table = new StringBuilder();

                // The position of the title in reportNames selects the builder, so reordering or
                // inserting names in that array changes which table each title produces; indexes 0
                // to 25 are mapped here.
                switch(rptNum)
                {
                    // Each single-table case wraps one builder's rows in the same centered table
                    // tag with border 2, cellspacing 0 and cellpadding 7.
                    case 0:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildCategoryTable("Speciality", "speciality").toString());
                        table.append("</table>");
                        break;

                    case 1:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildProcedureTable().toString());
                        table.append("</table>");
                        break;

                    case 2:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildGeneralTable().toString());
                        table.append("</table>");
                        break;

                    case 3:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAdditionalTable().toString());
                        table.append("</table>");
                        break;

                    case 4:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildRegionalTable().toString());
                        table.append("</table>");
                        break;

                    case 5:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildRsiTable().toString());
                        table.append("</table>");
                        break;

                    case 6:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildObstetricsOperationTable().toString());
                        table.append("</table>");
                        break;

                    case 7:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildObstetricsGeneralTable().toString());
                        table.append("</table>");
                        break;

                    case 8:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildObstetricsRegionalTable().toString());
                        table.append("</table>");
                        break;

                    case 9:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildObstetricsIncidentTable().toString());
                        table.append("</table>");
                        break;

                    // Cases 10 and 14 share buildBreakdownTable; the argument decides whether each
                    // speciality is split by supervision level or by priority.
                    case 10:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildBreakdownTable("supervision").toString());
                        table.append("</table>");
                        break;

                    case 11:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAsaTable().toString());
                        table.append("</table>");
                        break;

                    case 12:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildPriorityTable().toString());
                        table.append("</table>");
                        break;

                    case 13:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildIncidentTable().toString());
                        table.append("</table>");
                        break;

                    case 14:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildBreakdownTable("priority").toString());
                        table.append("</table>");
                        break;

                    case 15:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAgeRangeTable().toString());
                        table.append("</table>");
                        break;

                    case 16:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildCommentTable().toString());
                        table.append("</table>");
                        break;

                    case 17:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildSpecialityOperationTable().toString());
                        table.append("</table>");
                        break;

                    case 18:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildSpecialityCategoryTable().toString());
                        table.append("</table>");
                        break;

                    case 19:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildDayCaseGeneralTable().toString());
                        table.append("</table>");
                        break;

                    case 20:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildDayCaseRegionalTable().toString());
                        table.append("</table>");
                        break;

                    case 21:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAgeGroupTable().toString());
                        table.append("</table>");
                        break;

                    case 22:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildOpTimeTable().toString());
                        table.append("</table>");
                        break;

                    case 23:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildWeekdayTable().toString());
                        table.append("</table>");
                        break;

                    // The composite report concatenates several sections, each a paragraph title
                    // followed by its own table and an empty paragraph as a spacer, reusing the
                    // same builders as the single-table cases.
                    case 24:
                        table.append(Utils.paragraphTitle("Specialty & Age"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildCategoryTable("Speciality", "speciality").toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Total number of anaesthetics " +
                        		"given in this period"));

                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        // Summary table of case counts by supervision plus the number of ITU/ICU
                        // and pain sessions, built inline rather than by a builder method.
                        final StringBuffer table1_1 = new StringBuffer();
                        table1_1.append(Utils.headerRow(new String[] {
                        	"                           ", "Total number of cases"}));

                        // Each count is the row count of a selectWhere cursor; the checks are
                        // nested, so if one query returns a null cursor every later row of this
                        // table is left out while the rows already added remain.
                        Cursor cur = this.queries.selectWhere("supervision = 'Direct'");
                        int count;
                        if(cur != null) {
                        	count = cur.getCount();
                        	cur.close();

                            table1_1.append(Utils.dataRow(new String[] { "Directly supervised",
                            	String.valueOf(count) }));

                            // LIKE 'Indirect%' matches any supervision value starting with
                            // "Indirect", so the indirect levels are counted together in one row.
                            cur = this.queries.selectWhere("supervision like 'Indirect%'");
                            if(cur != null) {
                                count = cur.getCount();
                                cur.close();

                                table1_1.append(Utils.dataRow(new String[] {
                                	"Indirectly supervised", String.valueOf(count) }));
                                cur = this.queries.selectWhere("supervision = 'Teaching others'");
                                if(cur != null) {
                                    count = cur.getCount();
                                    cur.close();

                                    table1_1.append(Utils.dataRow(new String[] {
                                    	"Teaching others", String.valueOf(count) }));
                                    // A blank row separates the supervision counts from the
                                    // session counts below it.
                                    table1_1.append(Utils.dataRow(new String[] { " ", " " }));

                                    // Sessions are counted by matching the speciality column
                                    // exactly, so a record counts once whatever its supervision
                                    // level.
                                    cur = this.queries.selectWhere("speciality = 'ITU/ICU'");
                                    if(cur != null) {
                                        count = cur.getCount();
                                        cur.close();

                                        table1_1.append(Utils.dataRow(new String[] {
                                        	"Number of ITU/ICU sessions", String.valueOf(count) }));

                                        cur = this.queries.selectWhere("speciality = 'Pain'");
                                        if(cur != null) {
                                            count = cur.getCount();
                                            cur.close();

                                            table1_1.append(Utils.dataRow(new String[] {
                                            	"Number of pain sessions", String.valueOf(count) }));
                                        }
                                    }
                                }
                            }
                        }

                        // table1_1 is a StringBuffer; appending it to the StringBuilder copies its
                        // current contents.
                        table.append(table1_1);
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("ASA Grade and level of supervision"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAsaTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Age Group and level of supervision"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAgeGroupTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Time of day and level of supervision"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildOpTimeTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Priority and level of supervision"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildPriorityTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Working pattern (based on anaesthetic start time)"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildWeekdayTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        // The length test is on a fixed non-empty literal, so this bold heading is
                        // appended every time, and without going through Utils.paragraphTitle.
                        table.append(("Modes of anaesthesia").length() > 0 ?
                        	"<p><b>" + "Modes of anaesthesia" + "</b></p>" : "");
                        table.append(Utils.paragraphTitle("General techniques"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildGeneralTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Regional techniques"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildRegionalTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Additional techniques"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildAdditionalTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        table.append(Utils.paragraphTitle("Procedures"));
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildProcedureTable().toString());
                        table.append("</table>");
                        table.append("<p></p>");

                        break;

                    case 25:
                        table.append("<table align=\"center\" border=\"2\" " +
                        		"cellspacing=\"0\" cellpadding=\"7\">");
                        table.append(this.buildOperationList().toString());
                        table.append("</table>");
                        break;

                    // Reached only when reportNames holds more than 26 entries and a title beyond
                    // index 25 matches; the report is then an empty string and the index is
                    // logged.
                    default:
                        Log.e("Table-Generator", "The report num is wrong: " + rptNum);
                        break;
                }

                // The break stops at the first matching name, so if reportNames held a duplicate
                // title only the lower index would be used.
                report.append(table.toString());
                break;
            }
        }

        return report.toString();
    }

    /**
     * Lists each distinct regional technique found in any of the three slots reg1, reg2 and reg3,
     * with its count, percentage, supervision-level counts and age-group counts, followed by a
     * totals row built from the summed columns.
     */
    private StringBuffer buildRegionalTable()
    {
        final StringBuffer table = new StringBuffer();
        // The pattern prints at most two decimals and drops trailing zeros, so 1 of 3 gives
        // "33.33" and 1 of 4 gives "25".
        final DecimalFormat fmt = new DecimalFormat("##.##");
        table.append(Utils.headerRow(new String[] { "Regional Anaesthetic category", "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));

        Cursor cur = null;
        // total counts filled slots rather than records: one record with reg1 and reg2 both set
        // adds 2, so it is the denominator for every percentage in this table.
        int total = 0;
        // Used as a set of technique names; only the keys are read, and putting the same name
        // again just replaces the value.
        final HashMap<String, Integer> regionHash = new HashMap<String, Integer>();

        // The three columns arrive at indexes 0, 1 and 2 in the order named here, which the
        // getString calls below depend on.
        cur = this.queries.selectColumns("reg1, reg2, reg3 ");
        if (cur != null) {
            // With no records the cursor is closed and only the header row is returned, with no
            // totals row.
            if (cur.getCount() <= 0) {
                cur.close();
            } else {
                do {
                    // Null, empty and one-character values are not treated as techniques and do
                    // not add to total.
                    if (cur.getString(0) != null && cur.getString(0).length() > 1) {
                        regionHash.put(cur.getString(0), 1);
                        ++total;
                    }
                    if (cur.getString(1) != null && cur.getString(1).length() > 1) {
                        regionHash.put(cur.getString(1), 1);
                        ++total;
                    }
                    if (cur.getString(2) != null && cur.getString(2).length() > 1) {
                        regionHash.put(cur.getString(2), 1);
                        ++total;
                    }
                } while (cur.moveToNext());
				cur.close();
				// HashMap iteration order is unspecified, so the order of the technique rows can
				// differ from one run to another.
				final Iterator<String> keys = regionHash.keySet().iterator();

				// One array is reused for every row; Utils.dataRow is called before the next
				// iteration overwrites it, and column positions match the thirteen header labels.
				final String[] row = new String[13];
				// colTotals is indexed by column position, the same index as row, so each
				// supervision or age count adds to the total of its own column.
				final int[] colTotals = new int[13];
				for (int i = 0; i < 13; ++i) {
					colTotals[i] = 0;
				}

				while (keys.hasNext()) {
					int col = 0;

					row[col] = keys.next().toString();

					++col;
					// quotes doubled so the value stays a single SQL literal
					final String key = row[col - 1].replace("'", "''");
					// A record matches when any slot holds the technique, so a record with the
					// same technique in two slots is counted once here but twice in total, and row
					// percentages need not add up to 100.
					final String clause = "reg1 = '" + key + "' " + "or " +
						"reg2 = '" + key + "' " + "or " +
						"reg3 = '" + key + "'";

					// cnt starts at zero for each technique, so a null cursor leaves it zero.
					int cnt = 0;
					cur = this.queries.selectWhere(clause);
					if (cur != null) {
						cnt = cur.getCount();

						row[col] = String.valueOf(cnt);
						++col;
						// Share of all filled slots: a technique found in 3 records when total is
						// 8 gives 3 / 8 * 100 = 37.5, printed as "37.5".
						row[col] = "" + fmt.format((double) cnt / total * 100.0);
						++col;

						cur.close();
					}

					// Supervision counts fill columns 3 to 7 in the order of
					// AnaesthesiaOptions.supervisionLevels; col advances only when a cursor comes
					// back, so the columns line up with the header while every query returns one.
					for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
						final String level = AnaesthesiaOptions.supervisionLevels[i];
						cur = this.queries.selectBySupervision(clause, level);
						if (cur == null) {
							continue;
						}
						// Adds this technique's count to the column sum that the totals row prints
						// later.
						colTotals[col] += cur.getCount();

						row[col] = "" + cur.getCount();
						++col;
						cur.close();
					}

					// Age-group counts follow the supervision columns in the order of
					// AnaesthesiaOptions.ageGroups, matching the five age labels of the header.
					for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
						final String group = AnaesthesiaOptions.ageGroups[i];
						cur = this.queries.selectByAge(clause, group);
						if (cur == null) {
							continue;
						}
						colTotals[col] += cur.getCount();

						row[col] = "" + cur.getCount();
						++col;
						cur.close();
					}

					// The row is rendered now because the next technique overwrites the same
					// array.
					table.append(Utils.dataRow(row));
				}

				// Unlike buildAsaTable, this totals row does not query again; it prints the sums
				// gathered in colTotals across the data rows.
				int col = 0;
				row[col++] = "Totals";
				row[col++] = String.valueOf(total);
				row[col++] = "100%";

				// Each loop copies colTotals at the same column index it writes, so supervision
				// sums go to columns 3 to 7 and age sums after them.
				for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
					row[col] = "" + colTotals[col];
					++col;
				}

				for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
					row[col] = "" + colTotals[col];
					++col;
				}

				table.append(Utils.boldRow(row));
			}
		}

		return table;
	}

    /**
     * Lists each distinct general anaesthetic technique from the gen column with its count,
     * percentage of all gen entries, and supervision and age breakdowns; the totals row shows only
     * the overall count.
     */
    private StringBuffer buildGeneralTable()
    {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        table.append(Utils.headerRow(new String[] { "General Anaesthetic category", "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));

        Cursor cur = null;
        int total = 0;

        // total counts records whose gen value is longer than two characters; the same limit
        // filters the names below, so rows and total use the same rule, which is stricter than the
        // one-character limit of the regional table.
        cur = this.queries.selectColumns("gen");
        if (cur != null) {
            if (cur.getCount() <= 0) {
                cur.close();
            }
            else {
                do {
                    if (cur.getString(0) != null && cur.getString(0).length() > 2) {
                        ++total;
                    }
                } while (cur.moveToNext());
                cur.close();

                final List<String> names = new ArrayList<String>();

                // Row names come from a distinct query, so each technique appears once however
                // many records use it.
                cur = this.queries.selectDistinct("gen");
                if (cur != null) {
                    // The distinct cursor is read straight away without checking getCount.
                    do {
                        if (cur.getString(0) != null && cur.getString(0).length() > 2) {
                            names.add(cur.getString(0));
                        }
                    } while (cur.moveToNext());
                    cur.close();
                }

                final String[] row = new String[13];
                final int[] colTotals = new int[13];
				for (int i = 0; i < 13; ++i) {
					colTotals[i] = 0;
				}

				for (int k = 0; k < names.size(); ++k) {
					// Single quotes in the name are doubled so the value stays inside one SQL
					// string literal; the same clause is reused for the supervision and age
					// queries of this row.
					final String clause = String.format(" gen = '%s' ",
						names.get(k).replace("'", "''"));
					cur = this.queries.selectWhere(clause);

					int col = 0;

					row[col] = names.get(k);

					++col;
					int cnt = 0;
					if (cur != null) {
						cnt = cur.getCount();

						row[col] = String.valueOf(cnt);
						++col;
						row[col] = "" + fmt.format((double) cnt / total * 100.0);
						++col;

						cur.close();
					}

					for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
						final String level = AnaesthesiaOptions.supervisionLevels[i];
						cur = this.queries.selectBySupervision(clause, level);
						if (cur == null) {
							continue;
						}
						// Column sums are gathered here even though the totals row below prints
						// blanks for these columns.
						colTotals[col] += cur.getCount();

						row[col] = "" + cur.getCount();
						++col;
						cur.close();
					}

					for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
						final String group = AnaesthesiaOptions.ageGroups[i];
						cur = this.queries.selectByAge(clause, group);
						if (cur == null) {
							continue;
						}
						colTotals[col] += cur.getCount();

						row[col] = "" + cur.getCount();
						++col;
						cur.close();
					}

					table.append(Utils.dataRow(row));
				}

				int col = 0;
				row[col++] = "Totals";
				row[col++] = String.valueOf(total);
				row[col++] = "100%";
				// Columns 3 to 12 of the totals row are set to a single space, so only the label,
				// the overall count and "100%" show.
				for (int i = col; i < 13; ++i) {
					row[i] = " ";
				}

				table.append(Utils.boldRow(row));
			}
		}

		return table;
	}

    /**
     * Same layout as buildRegionalTable, applied to the additional techniques stored in the three
     * slots gen2, gen3 and gen4.
     */
    private StringBuffer buildAdditionalTable()
    {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        table.append(Utils.headerRow(new String[] { "Additional Anaesthetic category", "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));

        Cursor cur = null;
        int total = 0;
        final HashMap<String, Integer> genHash = new HashMap<String, Integer>();

        // total counts every filled slot, so a record with two additional techniques adds 2 to the
        // denominator.
        cur = this.queries.selectColumns("gen2, gen3, gen4");
        if (cur != null) {
            if (cur.getCount() <= 0) {
                cur.close();
            } else {
                do {
                    // Values of one character or less are skipped, as for the regional slots.
                    if (cur.getString(0) != null && cur.getString(0).length() > 1) {
                        genHash.put(cur.getString(0), 1);
                        ++total;
                    }
                    if (cur.getString(1) != null && cur.getString(1).length() > 1) {
                        genHash.put(cur.getString(1), 1);
                        ++total;
                    }
                    if (cur.getString(2) != null && cur.getString(2).length() > 1) {
                        genHash.put(cur.getString(2), 1);
                        ++total;
                    }
                } while (cur.moveToNext());
				cur.close();
				final Iterator<String> keys = genHash.keySet().iterator();

				final String[] row = new String[13];
				final int[] colTotals = new int[13];
				for (int i = 0; i < 13; ++i) {
					colTotals[i] = 0;
				}

				while (keys.hasNext()) {
					int col = 0;
					row[col] = keys.next().toString();

					++col;
					final String key = row[col - 1].replace("'", "''");
					// A record matches when any of the three slots holds the technique, so it is
					// counted once here even if listed twice.
					final String clause = " gen2 = '" + key + "' " + "OR " +
						"gen3 = '" + key + "' " + "OR " +
						"gen4 = '" + key + "' ";
					int cnt = 0;

					// The count cell and percentage are filled only when this cursor comes back;
					// otherwise col stays at 1 and the next values land one place earlier.
					cur = this.queries.selectWhere(clause);
					if (cur != null) {
						cnt = cur.getCount();
						row[col] = String.valueOf(cnt);
						++col;
						row[col] = "" + fmt.format((double) cnt / total * 100.0);
						++col;

						cur.close();
					}

					for (final String level : AnaesthesiaOptions.supervisionLevels) {
						cur = this.queries.selectBySupervision(clause, level);
						if (cur == null)
							continue;
						colTotals[col] += cur.getCount();

						row[col] = "" + cur.getCount();
						++col;
						cur.close();
					}

					for (final String group : AnaesthesiaOptions.ageGroups) {
						cur = this.queries.selectByAge(clause, group);
						if (cur == null)
							continue;
						colTotals[col] += cur.getCount();

						row[col] = "" + cur.getCount();
						++col;
						cur.close();
					}

					table.append(Utils.dataRow(row));
				}

				// Totals come from colTotals, summed over all technique rows, rather than from
				// fresh queries.
				int col = 0;
				row[col++] = "Totals";
				row[col++] = String.valueOf(total);
				row[col++] = "100%";

				for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
					row[col] = "" + colTotals[col];
					++col;
				}

				for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
					row[col] = "" + colTotals[col];
					++col;
				}

				table.append(Utils.boldRow(row));
			}
		}

		return table;
	}

    /**
     * One row per entry of AnaesthesiaOptions.grades, with the count and percentage of records
     * having that ASA grade and its supervision and age breakdowns; the totals row counts each
     * supervision level and age group over all records.
     */
    private StringBuffer buildAsaTable()
    {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        table.append(Utils.headerRow(new String[] { "ASA" + " category", "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));
        int total = 0;
        int cnt = 0;
        Cursor cur = null;

        // total is the number of records returned for the asa column, counting blank grades too,
        // so the grade percentages can add to less than 100.
        cur = this.queries.selectColumns("asa");
        if (cur != null) {
            total = cur.getCount();

            cur.close();
        }

        // Rows follow the fixed order of AnaesthesiaOptions.grades, so a grade with no records
        // still gets a row of zeros.
        final String[] grades = AnaesthesiaOptions.grades;

        final String[] row = new String[13];
        // The index is advanced at the end of the loop body rather than in the for header.
        for (int i = 0; i < grades.length;) {
            final String grade = grades[i];

			int col = 0;

			row[col] = grade;

			++col;

			// RecordQuery.equalsClause builds the condition for this grade, and the same clause is
			// passed to every breakdown query of the row.
			final String clause = RecordQuery.equalsClause("asa", row[col - 1]);
			cur = this.queries.selectWhere(clause);
			if (cur != null) {
				cnt = cur.getCount();

				row[col] = String.valueOf(cnt);
				++col;
				row[col] = "" + fmt.format((double) cnt / total * 100.0);
				++col;

				cur.close();
			}

			// Supervision columns are filled in the order of AnaesthesiaOptions.supervisionLevels;
			// nothing is summed here because the totals row queries again.
			for (final String level : AnaesthesiaOptions.supervisionLevels) {
				cur = this.queries.selectBySupervision(clause, level);
				if (cur == null)
					continue;

				row[col] = "" + cur.getCount();
				++col;
				cur.close();
			}

			for (final String group : AnaesthesiaOptions.ageGroups) {
				cur = this.queries.selectByAge(clause, group);
				if (cur == null)
					continue;

				row[col] = "" + cur.getCount();
				++col;
				cur.close();
			}

			table.append(Utils.dataRow(row));
			++i;
		}

		// The totals row counts supervision levels and age groups over all records, not just those
		// whose grade is listed above.
		int col = 0;
		row[col++] = "Totals";
		row[col++] = String.valueOf(total);
		row[col++] = "100%";

		// A null cursor skips its column without advancing col, so later totals shift one place
		// left.
		for (final String level : AnaesthesiaOptions.supervisionLevels) {
			final String clause = RecordQuery.equalsClause("supervision", level);
			cur = this.queries.selectWhere(clause);
			if (cur == null)
				continue;

			row[col] = "" + cur.getCount();
			++col;
			cur.close();
		}

		for (final String group : AnaesthesiaOptions.ageGroups) {
			final String clause = RecordQuery.equalsClause("age", group);
			cur = this.queries.selectWhere(clause);
			if (cur == null)
				continue;

			row[col] = "" + cur.getCount();
			++col;
			cur.close();
		}

		table.append(Utils.boldRow(row));
		return table;
	}

    /**
     * Generic breakdown for any one column: categoryName is used only in the header label and
     * categoryColName in the queries; buildReport calls it with "Speciality" and "speciality".
     */
    private StringBuffer buildCategoryTable(final String categoryName, final String categoryColName)
    {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        table.append(Utils.headerRow(new String[] { categoryName + " category", "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));
        int total = 0;
        int cnt = 0;
        Cursor cur = null;

        // total is the number of records returned for the column, and serves as the denominator
        // for every row percentage.
        cur = this.queries.selectColumns(categoryColName);
        if (cur != null) {
            total = cur.getCount();

            cur.close();
        }

        String[] specs = null;
        int specsNum = 0;

        // Rows are the distinct values of the column found in the data, not a fixed list, so a
        // value with no records gets no row.
        cur = this.queries.selectDistinct(categoryColName);
        if (cur != null) {
            specsNum = cur.getCount();
            // No distinct values returns just the header; a null cursor instead leaves specsNum at
            // 0 and still produces the totals row.
            if (specsNum <= 0) {
                cur.close();
                return table;
            }
            specs = new String[specsNum];

            int i = 0;

            // Copies the distinct values into specs so the cursor can be closed before the
            // per-value queries start.
            do {
                specs[i] = cur.getString(0);
                ++i;
            } while (cur.moveToNext());
            cur.close();
        }

        final String[] row = new String[13];

        // Each row is a value from specs with its count, share of total, then supervision and
        // age-group counts filtered by the same equality clause.
        for (int k = 0; k < specsNum; ++k) {
            int col = 0;

            row[col] = specs[k];
            ++col;

            // The clause tests the category column against this row's value, and is reused for the
            // supervision and age queries.
            final String clause = RecordQuery.equalsClause(categoryColName, row[col - 1]);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                cnt = cur.getCount();

                row[col] = String.valueOf(cnt);
                ++col;
                row[col] = "" + fmt.format((double) cnt / total * 100.0);
                ++col;

                cur.close();
            }

            for (final String level : AnaesthesiaOptions.supervisionLevels) {
                cur = this.queries.selectBySupervision(clause, level);
                if (cur == null)
                    continue;

                row[col] = "" + cur.getCount();
                ++col;
                cur.close();
            }

            for (final String group : AnaesthesiaOptions.ageGroups) {
                cur = this.queries.selectByAge(clause, group);
                if (cur == null)
                    continue;

                row[col] = "" + cur.getCount();
                ++col;
                cur.close();
            }

            table.append(Utils.dataRow(row));
        }

        // Totals are counted again across all records for each supervision level and age group, in
        // the same column order as the rows.
        int col = 0;
        row[col++] = "Totals";
        row[col++] = String.valueOf(total);
        row[col++] = "100%";

        for (final String level : AnaesthesiaOptions.supervisionLevels) {
            final String clause = RecordQuery.equalsClause("supervision", level);
            cur = this.queries.selectWhere(clause);
            if (cur == null)
                continue;

            row[col] = "" + cur.getCount();
            ++col;
            cur.close();
        }

        for (final String group : AnaesthesiaOptions.ageGroups) {
            final String clause = RecordQuery.equalsClause("age", group);
            cur = this.queries.selectWhere(clause);
            if (cur == null)
                continue;

            row[col] = "" + cur.getCount();
            ++col;
            cur.close();
        }

        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * Lists each distinct procedure found in any of the four slots pro1 to pro4 with count,
     * percentage, supervision and age breakdowns, plus a totals row of summed columns.
     */
    private StringBuffer buildProcedureTable()
    {
		final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");

        int total = 0;

        // A single shared value for every map entry; only the keys are used.
        final Integer o = new Integer(1);

        table.append(Utils.headerRow(new String[] { "Procedure category", "Total", "%", "Direct",
            "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));
        final HashMap<String, Integer> proHash = new HashMap<String, Integer>();
        Cursor cur = null;

        // The four slots arrive at cursor indexes 0 to 3, and a record can contribute up to four
        // procedures to total.
        cur = this.queries.selectColumns("pro1, pro2, pro3, pro4");
        if (cur != null) {
        	// No records returns only the header; a null cursor instead falls through with an
        	// empty map and still prints a totals row of zeros.
        	if (cur.getCount() <= 0) {
        		cur.close();
        		return table;
        	}

        	// Each filled slot longer than one character adds its name to the set and 1 to total.
        	do {
        		if (cur.getString(0) != null && cur.getString(0).length() > 1) {
        			proHash.put(cur.getString(0), o);
        			++total;
        		}

        		if (cur.getString(1) != null && cur.getString(1).length() > 1) {
        			proHash.put(cur.getString(1), o);
        			++total;
        		}

        		if (cur.getString(2) != null && cur.getString(2).length() > 1) {
        			proHash.put(cur.getString(2), o);
        			++total;
        		}

				// In a do-while, continue jumps to the moveToNext() condition, so an empty fourth
				// slot only skips that slot and the loop still moves to the next record.
				if (cur.getString(3) == null || cur.getString(3).length() <= 1) continue;
				proHash.put(cur.getString(3), o);
				++total;
			} while (cur.moveToNext());

        	cur.close();
        }

        // Iteration order of the HashMap is unspecified, so procedure rows have no set order.
        final Iterator<String> keys = proHash.keySet().iterator();

        final String[] row = new String[13];
        final int[] colTotals = new int[13];
        for (int i = 0; i < 13; ++i) {
        	colTotals[i] = 0;
        }

        while (keys.hasNext()) {
        	int col = 0;
        	row[col] = keys.next().toString();

        	++col;
        	final String key = row[col - 1].replace("'", "''");
        	// The same escaped key fills all four placeholders, so a record matches if the
        	// procedure is in any slot and is counted once even if listed twice.
        	final String clause = String.format(
        			"pro1 = '%s' OR pro2 = '%s' OR pro3 = '%s' OR pro4 = '%s'",
        			key, key, key, key);

        	int cnt = 0;
        	cur = this.queries.selectWhere(clause);
        	if (cur != null) {
        		cnt = cur.getCount();

        		row[col] = String.valueOf(cnt);
        		++col;
        		row[col] = "" + fmt.format((double) cnt / total * 100.0);
        		++col;

        		cur.close();
        	}

        	for (final String level : AnaesthesiaOptions.supervisionLevels) {
        		cur = this.queries.selectBySupervision(clause, level);
        		if (cur == null)
        			continue;
        		// Column sums for the totals row are gathered here, indexed by column position.
        		colTotals[col] += cur.getCount();

        		row[col] = "" + cur.getCount();
        		++col;
        		cur.close();
        	}

        	for (final String group : AnaesthesiaOptions.ageGroups) {
        		cur = this.queries.selectByAge(clause, group);
        		if (cur == null)
        			continue;
        		colTotals[col] += cur.getCount();

        		row[col] = "" + cur.getCount();
        		++col;
        		cur.close();
        	}

        	table.append(Utils.dataRow(row));
        }

        // The totals row prints the slot total, a fixed "100%" and the summed supervision and age
        // columns.
        int col = 0;
        row[col++] = "Totals";
        row[col++] = String.valueOf(total);
        row[col++] = "100%";

        for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
        	row[col] = "" + colTotals[col];
        	++col;
        }

        for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
        	row[col] = "" + colTotals[col];
        	++col;
        }

        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * For each speciality of AnaesthesiaOptions.specialities that has records, writes a bold
     * heading row with its count, then sub-rows for supervision levels or priorities depending on
     * lowerCategoryName, then a blank spacer; a final bold row gives the record count.
     */
    private StringBuffer buildBreakdownTable(final String lowerCategoryName)
    {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        // A three-column array reused for the header, each heading row and each sub-row, so each
        // row is rendered before the array is overwritten.
        final String[] row = new String[3];
        row[0] = "Category";
        row[1] = "Total";
        row[2] = " % ";
        table.append(Utils.headerRow(row));
        // total is a double so cur.getCount() / total is floating division: 3 of 8 cases gives
        // 37.5 rather than 0.
        double total = 0.0;
        String clause = "";
        Cursor cur = null;

        for (int i = 0; i < AnaesthesiaOptions.specialities.length; ++i) {
            // The assignment inside the call stores the speciality in row[0] for the heading row
            // and also passes it as the value to match.
            clause = RecordQuery.equalsClause("speciality",
            	row[0] = AnaesthesiaOptions.specialities[i]);

            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                total = cur.getCount();
                row[1] = "" + cur.getCount();
                cur.close();
                // specialities without any case are left out
                if (total < 1.0) {
                	continue;
                }
            }
            // The heading row leaves its percentage cell blank.
            row[2] = "    ";

            table.append(Utils.boldRow(row));
            // compareToIgnoreCase makes the match case-insensitive; any name other than
            // "supervision" or "priority" yields only heading and spacer rows.
            final int k = lowerCategoryName.compareToIgnoreCase("supervision");
            if (k == 0) {
                for (int j = 0; j < AnaesthesiaOptions.supervisionLevels.length; ++j) {
                    row[0] = AnaesthesiaOptions.supervisionLevels[j];
                    cur = this.queries.selectBySupervision(clause, row[0]);
                    if (cur != null) {
                        row[1] = "" + cur.getCount();
                        if (total < 1.0) {
                            row[2] = "0";
                        }
                        else {
                            // Each level's share of its speciality: 2 direct cases in a speciality
                            // of 8 prints "25".
                            row[2] = "" + fmt.format(cur.getCount() / total * 100.0);
                        }
                        cur.close();
                        table.append(Utils.dataRow(row));
                    }
                }
            }
            // Checked independently of the supervision test, so a name could only ever enter one
            // of the two branches.
            final int l = lowerCategoryName.compareToIgnoreCase("priority");
            if (l == 0) {
                // Starts at index 1, so urgencies[0] gets no sub-row.
                for (int j = 1; j < AnaesthesiaOptions.urgencies.length; ++j) {
                    row[0] = AnaesthesiaOptions.urgencies[j];
                    cur = this.queries.selectByPriority(clause, row[0]);
                    if (cur != null) {
                    	row[1] = "" + cur.getCount();
                        if (total < 1.0) {
                            row[2] = "0";
                        }
                        else {
                            row[2] = "" + fmt.format(cur.getCount() / total * 100.0);
                        }
                        cur.close();
                        table.append(Utils.dataRow(row));
                    }
                }
                // After the priorities, a "Day case" row counts the speciality's records that
                // selectDayCases selects, as a share of the same speciality total.
                row[0] = "Day case";
                cur = this.queries.selectDayCases(clause);
                if (cur != null) {
                    row[1] = "" + cur.getCount();
                    if (total < 1.0) {
                        row[2] = "0";
                    }
                    else {
                    	row[2] = "" + fmt.format(cur.getCount() / total * 100.0);
                    }
                    cur.close();
                    table.append(Utils.dataRow(row));
                }
            }
            // A row of three single spaces separates one speciality block from the next.
            final String[] row2 = { " ", " ", " " };
            table.append(Utils.dataRow(row2));
        }
        int cnt = 0;

        // The closing count is the number of records returned for the named column across all
        // specialities, not a sum of the blocks above.
        cur = this.queries.selectColumns(lowerCategoryName);
        if (cur != null) {
            cnt = cur.getCount();

            cur.close();
        }

        // Label and number go in the second and third cells so they line up under "Total" and "%".
        row[0] = "";
        row[1] = "Total patients:";
        row[2] = String.valueOf(cnt);
        table.append(Utils.boldRow(row));
        return table;
    }

	/**
	 * Obstetrics only: one row per distinct operation with its count, counts per ASA grade and
	 * counts per supervision level; there is no percentage column and the totals row shows only
	 * the overall count.
	 */
	private StringBuffer buildObstetricsOperationTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        // The header puts grades in columns 2 to 7 and supervision levels in 8 to 12; the loops
        // below fill them in that order.
        final String[] row = new String[13];
        row[0] = "Operation Category";
        row[1] = "Total";
        row[2] = "ASA=1";
        row[3] = "ASA=2";
        row[4] = "ASA=3";
        row[5] = "ASA=4";
        row[6] = "ASA=5";
        row[7] = "Organ Donation";
        row[8] = "Direct";
        row[9] = "Indirect local";
        row[10] = "Indirect distant";
        row[11] = "Teaching others";
        row[12] = "No supervision";
        table.append(Utils.headerRow(row));
        Cursor cur = null;
        final List<String> operationList = new ArrayList<String>();
        // This clause is used only to fetch the distinct operations; it is replaced per operation
        // inside the loop.
        String clause = RecordQuery.equalsClause("speciality", "Obstetrics");
        // Distinct operation names among obstetric records only.
        cur = this.queries.selectDistinctWhere("operation", clause);
        if (cur != null) {
            if (cur.getCount() <= 0) {
                cur.close();
                return table;
            }
            if (cur.getCount() > 0) {
                do {
                    final String operationName = cur.getString(0);
                    // Null and one-character operation names are left out, so their records appear
                    // in no row and not in total.
                    if (operationName != null && operationName.length() > 1) {
                        operationList.add(operationName);
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        int total = 0;
        int cnt2 = 0;
        for (int i = 0; i < operationList.size(); ++i) {
            final String name = operationList.get(i);
            // Each row's clause requires both the exact operation and the Obstetrics speciality,
            // with single quotes in the name doubled.
            clause = String.format("operation = '%s' AND speciality = 'Obstetrics'",
            	name.replace("'", "''"));
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                cnt2 = cur.getCount();
                cur.close();
            }
            int col = 0;
            row[col] = name;
            ++col;
            // Adds the row counts, so total equals the number of obstetric records whose operation
            // got a row.
            total += cnt2;
            // The count is written with a trailing space.
            row[col] = cnt2 + " ";
            ++col;
            int grCnt = 0;
            // Each grade count comes from selectByAsa with the row clause, one column per grade.
            final String[] grades = AnaesthesiaOptions.grades;
            for (final String grade : grades) {
                cur = this.queries.selectByAsa(clause, grade);
                if (cur != null) {
                    grCnt = cur.getCount();
                    cur.close();
                }
                row[col] = String.valueOf(grCnt);
                ++col;
            }
            int supCnt = 0;
            final String[] supervisionLevels = AnaesthesiaOptions.supervisionLevels;
            // Supervision counts follow the grade columns, in the order of
            // AnaesthesiaOptions.supervisionLevels.
            for (final String supervisionLevel : supervisionLevels) {
                cur = this.queries.selectBySupervision(clause, supervisionLevel);
                if (cur != null) {
                    supCnt = cur.getCount();
                    cur.close();
                }
                row[col] = String.valueOf(supCnt);
                ++col;
            }
            table.append(Utils.dataRow(row));
        }
        int col = 0;
        row[col] = "Totals";
        ++col;
        row[col] = String.valueOf(total);
        ++col;
        // Every column after the count is blank in the totals row, so no per-grade or
        // per-supervision sums are printed.
        for (int j = col; j < 13; ++j) {
            row[j] = " ";
        }
        table.append(Utils.boldRow(row));
        return table;
    }

	/**
	 * Same layout as buildObstetricsOperationTable, with rows taken from the distinct gen values
	 * of obstetric records.
	 */
	private StringBuffer buildObstetricsGeneralTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        final String[] row = new String[13];
        row[0] = "General Anaesthetic Category";
        row[1] = "Total";
        row[2] = "ASA=1";
        row[3] = "ASA=2";
        row[4] = "ASA=3";
        row[5] = "ASA=4";
        row[6] = "ASA=5";
        row[7] = "Organ Donation";
        row[8] = "Direct";
        row[9] = "Indirect local";
        row[10] = "Indirect distant";
        row[11] = "Teaching others";
        row[12] = "No supervision";
        table.append(Utils.headerRow(row));
        Cursor cur = null;
        final List<String> operationList = new ArrayList<String>();
        String clause = RecordQuery.equalsClause("speciality", "Obstetrics");
        // Only the gen column is used; additional techniques in gen2 to gen4 do not produce rows
        // here.
        cur = this.queries.selectDistinctWhere("gen", clause);
        if (cur != null) {
            if (cur.getCount() <= 0) {
                cur.close();
                return table;
            }
            if (cur.getCount() > 0) {
                do {
                    final String operationName = cur.getString(0);
                    if (operationName != null && operationName.length() > 1) {
                        operationList.add(operationName);
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        int total = 0;
        int cnt2 = 0;
        for (int i = 0; i < operationList.size(); ++i) {
            final String name = operationList.get(i);
            // The exact gen value and the Obstetrics speciality must both match, with quotes
            // doubled in the value.
            clause = String.format("gen = '%s' AND speciality = 'Obstetrics'",
            	name.replace("'", "''"));
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                cnt2 = cur.getCount();
                cur.close();
            }
            int col = 0;
            row[col] = name;
            ++col;
            row[col] = cnt2 + " ";
            ++col;
            total += cnt2;
            int grCnt = 0;
            final String[] grades = AnaesthesiaOptions.grades;
            for (final String grade : grades) {
                cur = this.queries.selectByAsa(clause, grade);
                if (cur != null) {
                    grCnt = cur.getCount();
                    cur.close();
                }
                row[col] = String.valueOf(grCnt);
                ++col;
            }
            int supCnt = 0;
            final String[] supervisionLevels = AnaesthesiaOptions.supervisionLevels;
            for (final String supervisionLevel : supervisionLevels) {
                cur = this.queries.selectBySupervision(clause, supervisionLevel);
                if (cur != null) {
                    supCnt = cur.getCount();
                    cur.close();
                }
                row[col] = String.valueOf(supCnt);
                ++col;
            }
            table.append(Utils.dataRow(row));
        }
        int col = 0;
        row[col] = "Totals";
        ++col;
        row[col] = String.valueOf(total);
        ++col;
        for (int j = col; j < 13; ++j) {
            row[j] = " ";
        }
        table.append(Utils.boldRow(row));
        return table;
    }

	/**
	 * Obstetric regional techniques from reg1 to reg3: one row per distinct technique with its
	 * count, grade counts and supervision counts, and a totals row with the slot count.
	 */
	private StringBuffer buildObstetricsRegionalTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        final String[] row = new String[13];
        row[0] = "Regional Anaesthetic Category";
        row[1] = "Total";
        row[2] = "ASA=1";
        row[3] = "ASA=2";
        row[4] = "ASA=3";
        row[5] = "ASA=4";
        row[6] = "ASA=5";
        row[7] = "Organ Donation";
        row[8] = "Direct";
        row[9] = "Indirect local";
        row[10] = "Indirect distant";
        row[11] = "Teaching others";
        row[12] = "No supervision";
        table.append(Utils.headerRow(row));
        // totalOp counts filled slots among obstetric records, so one record with two regional
        // techniques adds 2.
        int totalOp = 0;
        final HashMap<String, Integer> regionHash = new HashMap<String, Integer>();
        final Integer o = 1;
        Cursor cur = null;
        // The speciality condition is applied at query time, so only obstetric records contribute
        // names and slots.
        cur = this.queries.selectColumnsWhere("reg1, reg2, reg3", "speciality = 'Obstetrics'");
        if (cur != null) {
            // Both an empty result and a null cursor return just the header, since all rows are
            // built inside the else branch.
            if (cur.getCount() <= 0) {
                cur.close();
            }
            else {
                do {
                    if (cur.getString(0) != null && cur.getString(0).length() > 1) {
                        regionHash.put(cur.getString(0), o);
                        ++totalOp;
                    }
                    if (cur.getString(1) != null && cur.getString(1).length() > 1) {
                        regionHash.put(cur.getString(1), o);
                        ++totalOp;
                    }
                    if (cur.getString(2) != null && cur.getString(2).length() > 1) {
                        regionHash.put(cur.getString(2), o);
                        ++totalOp;
                    }
                } while (cur.moveToNext());
                cur.close();
                final Iterator<String> keys = regionHash.keySet().iterator();
                int cnt = 0;
                while (keys.hasNext()) {
                    int col = 0;
                    row[col] = keys.next().toString();
                    ++col;
                    final String key = row[col - 1].replace("'", "''");
                    // The OR group is in parentheses because SQL binds AND tighter than OR;
                    // without them the speciality test would apply only to reg3.
                    final String clause = String.format("(reg1 = '%s' " +
                    	"OR reg2 = '%s' " + "OR reg3 = '%s') " + "AND (speciality = 'Obstetrics')",
                        key, key, key);
                    cur = this.queries.selectWhere(clause);
                    if (cur != null) {
                        cnt = cur.getCount();
                        cur.close();
                    }
                    // The count is written with a trailing space, as in the other obstetric
                    // tables.
                    row[col] = cnt + " ";
                    ++col;
                    int grCnt = 0;
                    final String[] grades = AnaesthesiaOptions.grades;
                    for (final String grade : grades) {
                        cur = this.queries.selectByAsa(clause, grade);
                        if (cur != null) {
                            grCnt = cur.getCount();
                            cur.close();
                        }
                        row[col] = String.valueOf(grCnt);
                        ++col;
                    }
                    int supCnt = 0;
                    final String[] supervisionLevels = AnaesthesiaOptions.supervisionLevels;
                    for (final String supervisionLevel : supervisionLevels) {
                        cur = this.queries.selectBySupervision(clause, supervisionLevel);
                        if (cur != null) {
                            supCnt = cur.getCount();
                            cur.close();
                        }
                        row[col] = String.valueOf(supCnt);
                        ++col;
                    }
                    table.append(Utils.dataRow(row));
                }
                // The totals row prints the slot count and blanks every other column.
                int col = 0;
                row[col] = "Totals";
                ++col;
                row[col] = String.valueOf(totalOp);
                ++col;
                for (int i = col; i < 13; ++i) {
                    row[i] = " ";
                }
                table.append(Utils.boldRow(row));
            }
        }
        return table;
    }

    /**
     * Lists every obstetric record that has an event recorded, showing the event, operation and
     * ASA grade; there is no totals row.
     */
    private StringBuffer buildObstetricsIncidentTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        final String[] row = new String[3];
        row[0] = "Incident";
        row[1] = "Operation";
        row[2] = "ASA";
        table.append(Utils.headerRow(row));
        Cursor cur = null;
        // Columns come back as operation, asa, event at indexes 0, 1 and 2, so the event is read
        // from index 2 for the first cell.
        cur = this.queries.selectColumnsWhere("operation, asa, event", "speciality = 'Obstetrics'");
        if (cur != null) {
            if (cur.getCount() > 0) {
                do {
                    // An event of one character or less is treated as none and the record is not
                    // listed.
                    final String rowName = cur.getString(2);
                    if (rowName != null && rowName.length() > 1) {
                        row[0] = rowName;
                        row[1] = cur.getString(0);
                        row[2] = cur.getString(1);
                        table.append(Utils.dataRow(row));
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return table;
    }

    /**
     * For each speciality with rapid sequence inductions, a bold heading with the case count
     * followed by rows per ASA grade and per supervision level, each with its share of that
     * speciality's count.
     */
    private StringBuffer buildRsiTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        final String[] row = new String[3];
        row[0] = "Speciality Category";
        row[1] = "Total";
        row[2] = " % ";
        table.append(Utils.headerRow(row));
        Cursor cur = null;
        for (int i = 0; i < AnaesthesiaOptions.specialities.length; ++i) {
            final String spec = AnaesthesiaOptions.specialities[i];
            int total = 0;
            // Only records with gen2 equal to 'RSI' count as rapid sequence inductions; the
            // speciality name is placed in the literal as it is.
            final String clause = String.format("gen2 = 'RSI' AND speciality = '%s'", spec);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                total = cur.getCount();
                if (total <= 0) {
                    cur.close();
                    continue;
                }
                cur.close();
            }
            // The heading row reuses the same three-cell array that later holds the grade and
            // supervision rows.
            row[0] = spec;
            // Count shown with the word "cases", for example "4 cases".
            row[1] = total + " cases";
            row[2] = "      ";
            table.append(Utils.boldRow(row));
            int suCnt = 0;
            final String[] grades = AnaesthesiaOptions.grades;
            // One row per grade in AnaesthesiaOptions.grades, for example 1 of 4 cases at a grade
            // prints "25".
            for (int j = 0; j < grades.length; ++j) {
                final String grade = grades[j];
                cur = this.queries.selectByAsa(clause, grade);
                if (cur != null) {
                    suCnt = cur.getCount();
                    cur.close();
                }
                row[0] = "ASA=" + grade;
                row[1] = String.valueOf(suCnt);
                if (total <= 0) {
                    row[2] = "0";
                }
                else {
                    // Data rows are appended only in this branch, so a row is written only when
                    // the speciality total is positive.
                    row[2] = "" + fmt.format((double) suCnt / total * 100.0);
                    table.append(Utils.dataRow(row));
                }
            }
            int supCnt = 0;
            final String[] supervisionLevels = AnaesthesiaOptions.supervisionLevels;
            // Supervision rows follow the grade rows, each as a share of the same speciality
            // count.
            for (int k = 0; k < supervisionLevels.length; ++k) {
                final String sup = supervisionLevels[k];
                cur = this.queries.selectBySupervision(clause, sup);
                if (cur != null) {
                    supCnt = cur.getCount();
                    cur.close();
                }
                row[0] = sup;
                row[1] = String.valueOf(supCnt);
                if (total <= 0) {
                    row[2] = "0";
                }
                else {
                    row[2] = "" + fmt.format((double) supCnt / total * 100.0);
                    table.append(Utils.dataRow(row));
                }
            }
        }
        return table;
    }

    /**
     * Lists every record in range that has an incident, with the incident, date, operation and ASA
     * grade, and ends with a bold row giving how many were listed.
     */
    private StringBuffer buildIncidentTable() {
        final StringBuffer table = new StringBuffer();
        final String[] row = new String[] { "Incident", "Operation date", "Operation", "ASA" };
        table.append(Utils.headerRow(row));
        int total = 0;
        // selectAll returns Record objects rather than a cursor, so no cursor has to be closed
        // here.
        final List<Record> recordList = this.queries.selectAll();
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); ++i) {
                final String incident = recordList.get(i).incident;
                // An incident of one character or less is treated as none.
                if (incident != null && incident.length() > 1) {
                    row[0] = recordList.get(i).incident;
                    // The stored date is converted with Utils.isoDate and then formatted for
                    // display with Utils.displayDate.
                    row[1] = Utils.displayDate(Utils.isoDate(recordList.get(i).anaestheticDate));
                    row[2] = recordList.get(i).operation;
                    row[3] = recordList.get(i).asaGrade;
                    table.append(Utils.dataRow(row));
                    ++total;
                }
            }
        }
        // The total is the number of listed incidents, written under the date column.
        row[0] = "Total";
        row[1] = String.valueOf(total);
        row[2] = "";
        row[3] = "";
        table.append(Utils.boldRow(row));
        return table;
    }

    private StringBuffer buildAgeRangeTable() {
        final StringBuffer table = new StringBuffer();
        // Eighteen columns: age range, total, five supervision levels, six ASA columns, four
        // priorities and a day-case column; colTotals uses the same indexes.
        final String[] row = new String[] { "Age range", "Total", "Direct", "Indirect local",
            "Indirect distant", "Teaching others", "No supervision", "ASA=1",
            "ASA=2", "ASA=3", "ASA=4", "ASA=5", "Organ Donation", "Scheduled",
            "Emergency", "Urgent", "Elective", "Day case" };
        table.append(Utils.headerRow(row));
        // colTotals has one slot per header column so each count adds to the sum of the column it
        // is written into.
        final int[] colTotals = new int[18];
        for (int i = 0; i < 18; ++i) {
            colTotals[i] = 0;
        }
        String clause = "";
        Cursor cur = null;
        // Only the first three entries of AnaesthesiaOptions.ageGroups get rows.
        for (int j = 0; j < 3; ++j) {
            int col = 0;
            row[col] = AnaesthesiaOptions.ageGroups[j];
            ++col;
            clause = RecordQuery.equalsClause("age", row[col - 1]);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                colTotals[col] += cur.getCount();
                ++col;
                cur.close();
            }
            // The same age clause filters each supervision, grade and priority count, so every
            // cell is a count within that age range.
            for (int k = 0; k < AnaesthesiaOptions.supervisionLevels.length; ++k) {
                final String level = AnaesthesiaOptions.supervisionLevels[k];
                cur = this.queries.selectBySupervision(clause, level);
                if (cur != null) {
                    row[col] = "" + cur.getCount();
                    colTotals[col] += cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            for (int k = 0; k < AnaesthesiaOptions.grades.length; ++k) {
                final String level = AnaesthesiaOptions.grades[k];
                cur = this.queries.selectByAsa(clause, level);
                if (cur != null) {
                    row[col] = "" + cur.getCount();
                    colTotals[col] += cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            // Priority columns use urgenciesNoBlank, while the totals loop below uses
            // AnaesthesiaOptions.urgencies.
            for (int k = 0; k < AnaesthesiaOptions.urgenciesNoBlank.length; ++k) {
                final String level = AnaesthesiaOptions.urgenciesNoBlank[k];
                cur = this.queries.selectByPriority(clause, level);
                if (cur != null) {
                    row[col] = "" + cur.getCount();
                    colTotals[col] += cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            // The day-case count goes into the column after the priorities; col is not advanced
            // because it is the last cell.
            cur = this.queries.selectDayCases(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                colTotals[col] += cur.getCount();
                cur.close();
            }
            table.append(Utils.dataRow(row));
        }
        // The totals row prints colTotals at each index, summed over the age-range rows.
        int col2 = 0;
        row[col2] = "Totals";
        ++col2;
        row[col2] = "" + colTotals[col2];
        ++col2;
        for (int l = 0; l < AnaesthesiaOptions.supervisionLevels.length; ++l) {
            row[col2] = "" + colTotals[col2];
            ++col2;
        }
        for (int l = 0; l < AnaesthesiaOptions.grades.length; ++l) {
            row[col2] = "" + colTotals[col2];
            ++col2;
        }
        // This loop copies the remaining sums for the priority and day-case columns, its length
        // taken from AnaesthesiaOptions.urgencies.
        for (int l = 0; l < AnaesthesiaOptions.urgencies.length; ++l) {
            row[col2] = "" + colTotals[col2];
            ++col2;
        }
        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * Lists every record in range that has a comment, after Utils.commentWithoutHospital has
     * processed it, with date, operation and speciality, and ends with a count row.
     */
    private StringBuffer buildCommentTable() {
        final StringBuffer table = new StringBuffer();
        final String[] row = new String[] { "Comment", "Operation date", "Operation", "Speciality" };
        table.append(Utils.headerRow(row));
        int total = 0;
        final List<Record> recordList = this.queries.selectAll();
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); ++i) {
                // The list shows the processed comment, and a comment left with two characters or
                // fewer is not listed.
                final String comment = Utils.commentWithoutHospital(recordList.get(i).comment);
                if (comment != null && comment.length() > 2) {
                    row[0] = comment;
                    row[1] = Utils.displayDate(Utils.isoDate(recordList.get(i).anaestheticDate));
                    row[2] = recordList.get(i).operation;
                    row[3] = recordList.get(i).speciality;
                    table.append(Utils.dataRow(row));
                    ++total;
                }
            }
        }
        row[0] = "Total";
        row[1] = String.valueOf(total);
        row[2] = "";
        row[3] = "";
        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * Per speciality with records: a bold heading with its count, then one row per operation used
     * in that speciality, giving its count and share of the speciality's records.
     */
    private StringBuffer buildSpecialityOperationTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        final String[] row = { "Speciality Category", "Total", "%" };
        table.append(Utils.headerRow(row));
        final List<String> operationList = new ArrayList<String>();
        // Distinct operation names are gathered once over all specialities and then tested against
        // each speciality in turn, costing one query per operation per speciality.
        Cursor cur = this.queries.selectDistinct("operation");
        if (cur != null) {
            if (cur != null && cur.getCount() > 0) {
                do {
                    final String operationName = cur.getString(0);
                    // Operation names of two characters or fewer are left out of every speciality
                    // block.
                    if (operationName != null && operationName.length() > 2) {
                        operationList.add(operationName);
                    }
                } while (cur.moveToNext());
            }
            cur.close();
            // Specialities come from the fixed AnaesthesiaOptions.specialities list; one with no
            // records is skipped, heading included.
            for (int i = 0; i < AnaesthesiaOptions.specialities.length; ++i) {
                final String spec = AnaesthesiaOptions.specialities[i];
                int total = 0;
                final String clause = RecordQuery.equalsClause("speciality", spec);
                cur = this.queries.selectWhere(clause);
                if (cur != null) {
                    total = cur.getCount();
                    if (total <= 0) {
                        cur.close();
                        continue;
                    }
                    cur.close();
                }
                row[0] = spec;
                row[1] = String.valueOf(total);
                row[2] = "      ";
                table.append(Utils.boldRow(row));
                // cnt is a double so cnt / total is floating division, for example 3 of 12 cases
                // gives "25".
                double cnt = 0;
                for (int j = 0; j < operationList.size(); ++j) {
                    final String operation = operationList.get(j);
                    // quotes doubled so the name stays a single SQL literal
                    String clause2 = operation.replace("'", "''");
                    // LIKE with no wildcard in the name acts as an equality test; in SQLite it
                    // ignores ASCII case, and a % or _ inside a name would act as a wildcard.
                    clause2 = String.format(" operation LIKE '%s' AND speciality = '%s'", clause2, spec);
                    cur = this.queries.selectWhere(clause2);
                    if (cur != null) {
                        cnt = cur.getCount();
                        // Operations with no records in this speciality produce no row.
                        if (cnt > 0) {
                            row[0] = operation;
                            row[1] = String.valueOf(cnt);
                            row[2] = "" + fmt.format(cnt / total * 100.0);
                            table.append(Utils.dataRow(row));
                        }
                        cur.close();
                    }
                }
            }
        }
        return table;
    }

    /**
     * One row per priority in AnaesthesiaOptions.urgenciesNoBlank with count, percentage,
     * supervision and age breakdowns, then a day-case row, then totals counted over all records.
     */
    private StringBuffer buildPriorityTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        int total = 0;
        String[] urgencies = null;
        int urgencyNum = 0;
		int cnt = 0;
		Cursor cur = null;

		table.append(Utils.headerRow(new String[] { "Case Priority" + " category", "Total","%",
				"Direct", "Indirect local", "Indirect distant", "Teaching others",
				"No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));

		// total is the number of records returned for the priority column, used as the denominator
		// for every percentage.
		cur = this.queries.selectColumns("priority");
		if (cur != null) {
            total = cur.getCount();

            cur.close();
        }

        // The distinct query only decides whether any priority exists; the rows come from the
        // fixed urgenciesNoBlank list, not from the values found.
        cur = this.queries.selectDistinct("priority");
        if (cur != null) {
            if (cur.getCount() <= 0) {
                cur.close();
                return table;
            }
            // urgencyNum stays 0 when the distinct cursor is null, so no priority rows are written
            // but the day-case and totals rows still are.
            urgencies = AnaesthesiaOptions.urgenciesNoBlank;
            urgencyNum = urgencies.length;

            cur.close();
        }

        String clause = "";
        final String[] row = new String[13];

        // Each priority row uses an equality clause, so a combined value such as one containing a
        // "+" does not count under the single priority.
        for (int i = 0; i < urgencyNum; ++i) {
            int col = 0;
            row[col] = urgencies[i];
            ++col;
            clause = RecordQuery.equalsClause("priority", row[col - 1]);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                cnt = cur.getCount();

                row[col] = String.valueOf(cnt);
                ++col;
                row[col] = "" + fmt.format((double) cnt / total * 100.0);
                ++col;

                cur.close();
            }
            for (int k = 0; k < AnaesthesiaOptions.supervisionLevels.length; ++k) {
                final String level = AnaesthesiaOptions.supervisionLevels[k];
                cur = this.queries.selectBySupervision(clause, level);
                if (cur == null) {
                    continue;
                }
                row[col] = "" + cur.getCount();
                ++col;

                cur.close();
            }
            for (int k = 0; k < AnaesthesiaOptions.ageGroups.length; ++k) {
                final String group = AnaesthesiaOptions.ageGroups[k];
                cur = this.queries.selectByAge(clause, group);
                if (cur != null) {
                    row[col] = "" + cur.getCount();
                    ++col;

                    cur.close();
                }
            }

			table.append(Utils.dataRow(row));
		}

		// The day-case row is written after the priority rows, in the same array.
		int col = 0;
		row[col] = "Day case";
		++col;

		// A record counts as a day case when its priority contains "Day case" or a "+" anywhere.
		clause = "priority LIKE '%Day case%' or priority LIKE '%+%'";

		cur = this.queries.selectWhere(clause);
		if (cur != null) {
            cnt = cur.getCount();

            row[col] = String.valueOf(cnt);
            ++col;
            row[col] = "" + fmt.format((double) cnt / total * 100.0);
            ++col;

            cur.close();
        }

        // Day-case counts per supervision level and age group come from selectDayCases combined
        // with each condition.
        for (int j = 0; j < AnaesthesiaOptions.supervisionLevels.length; ++j) {
            final String level2 = AnaesthesiaOptions.supervisionLevels[j];
            clause = RecordQuery.equalsClause("supervision", level2);
            cur = this.queries.selectDayCases(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                ++col;

                cur.close();
            }
        }
        for (int j = 0; j < AnaesthesiaOptions.ageGroups.length; ++j) {
            final String group2 = AnaesthesiaOptions.ageGroups[j];
            clause = RecordQuery.equalsClause("age", group2);
            cur = this.queries.selectDayCases(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                ++col;

                cur.close();
            }
        }

        table.append(Utils.dataRow(row));
        // Restarts at column 0 for the totals row after the day-case row has been rendered.
        col = 0;
        row[col++] = "Totals";

        row[col++] = String.valueOf(total);
        row[col++] = "100%";

		// Totals are fresh counts over all records per supervision level and age group, not sums
		// of the rows above.
		for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
			final String level = AnaesthesiaOptions.supervisionLevels[i];
			clause = RecordQuery.equalsClause("supervision", level);
			cur = this.queries.selectWhere(clause);
			if (cur == null)
				continue;
			row[col] = "" + cur.getCount();
			++col;

			cur.close();
		}

		for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
			final String group = AnaesthesiaOptions.ageGroups[i];
            clause = RecordQuery.equalsClause("age", group);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                ++col;

                cur.close();
            }
        }

        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * Day-case version of the speciality table: one row per speciality that has day cases, with
     * the day-case count, its share of all records and day-case supervision and age breakdowns;
     * the totals row counts all records.
     */
    private StringBuffer buildSpecialityCategoryTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        String clause = "";
        int total = 0;
        final String categoryName = "Speciality" + " category";
        final String categoryColName = "speciality";
        Cursor cur = null;
        table.append(Utils.headerRow(new String[] { categoryName, "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));
        // total counts every record returned for the speciality column, day case or not, so the
        // percentages are shares of all cases.
        cur = this.queries.selectColumns(categoryColName);
        if (cur != null) {
            total = cur.getCount();
            cur.close();
        }
        // In LIKE, %% is two adjacent wildcards and matches the same as a single %, so this is the
        // same day-case test as in buildPriorityTable.
        clause = "priority LIKE '%%Day case%%' OR priority LIKE '%%+%%'";
        // Distinct specialities among day cases only, so specialities without day cases get no
        // row.
        cur = this.queries.selectDistinctWhere(categoryColName, clause);
        String[] specs = null;
        int cnt = 0;
        if (cur != null) {
            cnt = cur.getCount();
            if (cnt <= 0) {
                cur.close();
                return table;
            }
            // Values are copied out so the cursor is closed before the per-speciality queries run.
            specs = new String[cnt];
            int i = 0;
            do {
                specs[i] = cur.getString(0);
                ++i;
            } while (cur.moveToNext());
            cur.close();
        }
        final String[] row = new String[13];
        for (int k = 0; k < cnt; ++k) {
            int col = 0;
            row[col] = specs[k];
            ++col;
            // The count cell uses an equality clause passed to selectDayCases, which adds the
            // day-case restriction.
            clause = RecordQuery.equalsClause(categoryColName, row[col - 1]);
            cur = this.queries.selectDayCases(clause);
            if (cur != null) {
                final int dayCnt = cur.getCount();
                row[col] = String.valueOf(dayCnt);
                ++col;
                row[col] = "" + fmt.format((double) dayCnt / total * 100.0);
                ++col;
                cur.close();
            }
            for (int j = 0; j < AnaesthesiaOptions.supervisionLevels.length; ++j) {
                final String level = AnaesthesiaOptions.supervisionLevels[j];
                // selectBySupervision and selectByAge take one clause, so dayCaseEqualsCondition
                // builds the combined speciality and day-case condition for them.
                clause = RecordQuery.dayCaseEqualsCondition(categoryColName, specs[k]);
                cur = this.queries.selectBySupervision(clause, level);
                if (cur != null) {
                    row[col] = "" + cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            for (int j = 0; j < AnaesthesiaOptions.ageGroups.length; ++j) {
                final String group = AnaesthesiaOptions.ageGroups[j];
                clause = RecordQuery.dayCaseEqualsCondition(categoryColName, specs[k]);
                cur = this.queries.selectByAge(clause, group);
                if (cur != null) {
                    row[col] = "" + cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            table.append(Utils.dataRow(row));
        }
        // The totals row counts supervision levels and age groups over all records, not only day
        // cases.
        int col = 0;
        row[col++] = "Totals";
        row[col++] = String.valueOf(total);
        row[col++] = "100%";
        for (int l = 0; l < AnaesthesiaOptions.supervisionLevels.length; ++l) {
            final String level2 = AnaesthesiaOptions.supervisionLevels[l];
            clause = RecordQuery.equalsClause("supervision", level2);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                ++col;
                cur.close();
            }
        }
        for (int l = 0; l < AnaesthesiaOptions.ageGroups.length; ++l) {
            final String group2 = AnaesthesiaOptions.ageGroups[l];
            clause = RecordQuery.equalsClause("age", group2);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                ++col;
                cur.close();
            }
        }
        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * Day-case general techniques: one row per distinct gen value among day-case records with
     * count, share of all day-case gen entries and breakdowns; the totals row prints only the
     * overall count.
     */
    private StringBuffer buildDayCaseGeneralTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        String clause = "";
        int total = 0;
        Cursor cur = null;
        table.append(Utils.headerRow(new String[] { "General Anaesthetic category", "Total",
        		"%", "Direct", "Indirect local", "Indirect distant",
            "Teaching others", "No supervision", "<1yr", "1-5yr", "6-15yr",
            "16-80yr", ">80yr" }));
        // The same day-case test as elsewhere; the doubled % signs match like single ones in LIKE.
        clause = "priority LIKE '%%Day case%%' OR priority LIKE '%%+%%'";
        cur = this.queries.selectColumnsWhere("gen", clause);
        // A null cursor returns just the header here, as does an empty result below.
        if (cur == null) {
            return table;
        }
        if (cur.getCount() <= 0) {
            cur.close();
            return table;
        }
        // total counts day-case records whose gen value is longer than two characters, matching
        // the filter used for the row names.
        do {
            final String name = cur.getString(0);
            if (name != null && name.length() > 2) {
                ++total;
            }
        } while (cur.moveToNext());
        cur.close();
        final List<String> names = new ArrayList<String>();
        clause = "priority LIKE '%%Day case%%' OR priority LIKE '%%+%%'";
        // Distinct gen values of day cases, filtered with the same length rule as total.
        cur = this.queries.selectDistinctWhere("gen", clause);
        if (cur != null) {
            do {
                if (cur.getString(0) != null && cur.getString(0).length() > 2) {
                    names.add(cur.getString(0));
                }
            } while (cur.moveToNext());
            cur.close();
        }
        final String[] row = new String[13];
        final int[] colTotals = new int[13];
        for (int i = 0; i < 13; ++i) {
            colTotals[i] = 0;
        }
        for (int j = 0; j < names.size(); ++j) {
            int col = 0;
            row[col] = names.get(j);
            ++col;
            int cnt = 0;
            // The row count pairs an equality clause with selectDayCases, while the breakdowns
            // below use dayCaseEqualsCondition to combine both tests in one clause.
            clause = RecordQuery.equalsClause("gen", row[col - 1]);
            cur = this.queries.selectDayCases(clause);
            if (cur != null) {
                cnt = cur.getCount();
                row[col] = String.valueOf(cnt);
                ++col;
                row[col] = "" + fmt.format((double) cnt / total * 100.0);
                ++col;
                cur.close();
            }
            for (int k = 0; k < AnaesthesiaOptions.supervisionLevels.length; ++k) {
                final String level = AnaesthesiaOptions.supervisionLevels[k];
                // The combined condition is rebuilt for each level with the same arguments, so
                // every cell of the row filters the same records.
                clause = RecordQuery.dayCaseEqualsCondition("gen", names.get(j));
                cur = this.queries.selectBySupervision(clause, level);
                if (cur != null) {
                    colTotals[col] += cur.getCount();
                    row[col] = "" + cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            for (int k = 0; k < AnaesthesiaOptions.ageGroups.length; ++k) {
                final String group = AnaesthesiaOptions.ageGroups[k];
                clause = RecordQuery.dayCaseEqualsCondition("gen", names.get(j));
                cur = this.queries.selectByAge(clause, group);
                if (cur != null) {
                    colTotals[col] += cur.getCount();
                    row[col] = "" + cur.getCount();
                    ++col;
                    cur.close();
                }
            }
            table.append(Utils.dataRow(row));
        }
        // Columns after "100%" are blanked, so the gathered column sums are not shown.
        int col = 0;
        row[col++] = "Totals";
        row[col++] = String.valueOf(total);
        row[col++] = "100%";
        for (int l = col; l < 13; ++l) {
            row[l] = " ";
        }
        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * Day-case regional techniques from reg1 to reg3: one row per distinct technique with its
     * day-case count, share of day-case slots, supervision and age breakdowns, and a totals row of
     * summed columns.
     */
    private StringBuffer buildDayCaseRegionalTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        table.append(Utils.headerRow(new String[] { "Regional Anaesthetic category", "Total", "%",
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision", "<1yr", "1-5yr", "6-15yr", "16-80yr", ">80yr" }));
        int total = 0;
        final HashMap<String, Integer> ngbHash = new HashMap<String, Integer>();
        final Integer o = 1;
        Cursor cur = null;
        // Only day-case records contribute names and slots, and total counts filled slots, so one
        // record can add up to 3.
        cur = this.queries.selectColumnsWhere("reg1, reg2, reg3", "priority LIKE '%%Day case%%' OR priority LIKE '%%+%%'");
        if (cur != null) {
            if (cur.getCount() <= 0) {
                cur.close();
            }
            else {
                // Slots of one character or less are not counted as techniques.
                do {
                    if (cur.getString(0) != null && cur.getString(0).length() > 1) {
                        ngbHash.put(cur.getString(0), o);
                        ++total;
                    }
                    if (cur.getString(1) != null && cur.getString(1).length() > 1) {
                        ngbHash.put(cur.getString(1), o);
                        ++total;
                    }
                    if (cur.getString(2) != null && cur.getString(2).length() > 1) {
                        ngbHash.put(cur.getString(2), o);
                        ++total;
                    }
                } while (cur.moveToNext());
                cur.close();
                final Iterator<String> keys = ngbHash.keySet().iterator();
                int cnt = 0;
                final String[] row = new String[13];
                final int[] colTotals = new int[13];
                for (int i = 0; i < 13; ++i) {
                    colTotals[i] = 0;
                }
                while (keys.hasNext()) {
                    int col = 0;
                    row[col] = keys.next().toString();
                    ++col;
                    final String key = row[col - 1].replace("'", "''");
                    // The OR clause is left without parentheses because selectDayCases and
                    // dayCaseCondition receive it whole.
                    final String clause = String.format("reg1 = '%s' OR reg2 = '%s' OR reg3 = '%s'",
                        key, key, key);
                    // selectDayCases restricts the OR clause to day cases for the count cell.
                    cur = this.queries.selectDayCases(clause);
                    if (cur != null) {
                        cnt = cur.getCount();
                        row[col] = String.valueOf(cnt);
                        ++col;
                        row[col] = "" + fmt.format((double) cnt / total * 100.0);
                        ++col;
                        cur.close();
                    }
                    // dayCaseCondition wraps the OR clause into one day-case condition so it can
                    // be passed as the single clause of the breakdown queries.
                    final String clause2 = RecordQuery.dayCaseCondition(clause);

                    for (final String level : AnaesthesiaOptions.supervisionLevels) {
                        cur = this.queries.selectBySupervision(clause2, level);
                        if (cur != null) {
                            colTotals[col] += cur.getCount();
                            row[col] = "" + cur.getCount();
                            ++col;
                            cur.close();
                        }
                    }
                    for (final String group : AnaesthesiaOptions.ageGroups) {
                        cur = this.queries.selectByAge(clause2, group);
                        if (cur != null) {
                            colTotals[col] += cur.getCount();
                            row[col] = "" + cur.getCount();
                            ++col;
                            cur.close();
                        }
                    }
                    table.append(Utils.dataRow(row));
                }
                // The totals row prints the summed supervision and age columns gathered across the
                // technique rows.
                int col = 0;
                row[col++] = "Totals";
                row[col++] = String.valueOf(total);
                row[col++] = "100%";
                for (int i = 0; i < AnaesthesiaOptions.supervisionLevels.length; ++i) {
                    row[col] = "" + colTotals[col];
                    ++col;
                }
                for (int i = 0; i < AnaesthesiaOptions.ageGroups.length; ++i) {
                    row[col] = "" + colTotals[col];
                    ++col;
                }
                table.append(Utils.boldRow(row));
            }
        }
        return table;
    }

    /**
     * One row per age group with count, share of all records and counts per supervision level; the
     * totals row counts each level over all records.
     */
    private StringBuffer buildAgeGroupTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        String clause = "";
        table.append(Utils.headerRow(new String[] { "Age group category", "Total", "%", "Direct",
        	"Indirect local", "Indirect distant", "Teaching others", "No supervision" }));
        int total = 0;
        // total is the number of records returned for the age column; a null cursor returns just
        // the header.
        Cursor cur = this.queries.selectColumns("age");
        if (cur == null) {
            return table;
        }
        total = cur.getCount();
        cur.close();
        // Takes the first five entries of AnaesthesiaOptions.ageGroups; System.arraycopy throws
        // IndexOutOfBoundsException if there are fewer.
        final String[] ages2 = new String[5];
        System.arraycopy(AnaesthesiaOptions.ageGroups, 0, ages2, 0, 5);
        // Eight columns: label, total, percentage and five supervision levels, matching the
        // header.
        final String[] row = new String[8];
        for (int i = 0; i < ages2.length; ++i) {
            int cnt = 0;
            int col = 0;
            row[col] = ages2[i];
            ++col;
            clause = RecordQuery.equalsClause("age", row[col - 1]);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                cnt = cur.getCount();
                row[col] = String.valueOf(cnt);
                ++col;
                row[col] = "" + fmt.format((double) cnt / total * 100.0);
                ++col;
                cur.close();
            }
            for (int j = 0; j < AnaesthesiaOptions.supervisionLevels.length; ++j) {
                final String level = AnaesthesiaOptions.supervisionLevels[j];
                cur = this.queries.selectBySupervision(clause, level);
                if (cur == null) {
                    continue;
                }
                row[col] = "" + cur.getCount();
                ++col;
                cur.close();
            }
            table.append(Utils.dataRow(row));
        }
        // Totals print the overall count, "100%" and a fresh count per supervision level.
        int col = 0;
        row[col++] = "Totals";
        row[col++] = String.valueOf(total);
        row[col++] = "100%";
        for (int k = 0; k < AnaesthesiaOptions.supervisionLevels.length; ++k) {
            final String level2 = AnaesthesiaOptions.supervisionLevels[k];
            clause = RecordQuery.equalsClause("supervision", level2);
            cur = this.queries.selectWhere(clause);
            if (cur != null) {
                row[col] = "" + cur.getCount();
                ++col;
                cur.close();
            }
        }
        table.append(Utils.boldRow(row));
        return table;
    }

    /**
     * One row per shift of AnaesthesiaOptions.dayShifts, counting records whose start time lies in
     * that shift's hours, split by supervision level, with the row total and its share of all
     * records; there is no totals row.
     */
    private StringBuffer buildOpTimeTable() {
        final StringBuffer table = new StringBuffer();
        final DecimalFormat fmt = new DecimalFormat("##.##");
        String clause = "";
        // A float so caseNum[i] / totalOp is floating division.
        float totalOp = 0.0f;
        table.append(Utils.headerRow(new String[] { "OP Time category", "Total", "%", "Direct",
        	"Indirect local", "Indirect distant", "Teaching others", "No supervision" }));
        // The denominator is the number of records returned for the asa column, that is, all
        // records in range; a null cursor returns just the header.
        Cursor cur = this.queries.selectColumns("asa");
        if (cur == null) {
            return table;
        }
        totalOp = cur.getCount();
        cur.close();
        // The first three shift names label the rows, and the switch pairs index 0, 1 and 2 with
        // the morning, evening and night hours.
        final String[] ages2 = new String[3];
        System.arraycopy(AnaesthesiaOptions.dayShifts, 0, ages2, 0, 3);
        final String[] row = new String[8];
        // Each shift's total is summed from its supervision counts rather than counted separately.
        final int[] caseNum = new int[3];
        for (int i = 0; i < ages2.length; ++i) {
	        row[0] = ages2[i];
	        String begin = "";
	        String end = "";
	        switch (i) {
	            case 0: {
	                begin = AnaesthesiaOptions.morningHours[0];
	                end = AnaesthesiaOptions.morningHours[1];
	                break;
	            }
	            case 1: {
	                begin = AnaesthesiaOptions.eveningHours[0];
	                end = AnaesthesiaOptions.eveningHours[1];
	                break;
	            }
	            case 2: {
	                begin = AnaesthesiaOptions.nightHours[0];
	                end = AnaesthesiaOptions.nightHours[1];
	                break;
	            }
	            default: break;
	        }
	        // supervision counts start after the total and percentage columns
	        int col = 3;
	        for (int j = 0; j < AnaesthesiaOptions.supervisionLevels.length; ++j) {
	            final String level = AnaesthesiaOptions.supervisionLevels[j];
	            // BETWEEN is inclusive on both ends and compares stime as stored, so the bounds
	            // and stime must use a form that sorts in time order.
	            clause = String.format("stime BETWEEN '%s' AND '%s'", begin, end);
	            cur = this.queries.selectBySupervision(clause, level);
	            if (cur != null) {
	                // Only records whose supervision matches one of the listed levels add to the
	                // shift total.
	                caseNum[i] += cur.getCount();
	                row[col] = "" + cur.getCount();
	                ++col;
	                cur.close();
	            }
	        }
	        // The total and percentage cells are written after the supervision loop because they
	        // depend on its sum.
	        row[1] = "" + caseNum[i];
	        // Share of all records: 12 cases in a shift out of 48 prints "25".
	        row[2] = "" + fmt.format(caseNum[i] / totalOp * 100.0f);
	        table.append(Utils.dataRow(row));
	    }
        return table;
    }

    /**
     * Counts the cases of each shift, split into weekdays and weekends.
     */
    private StringBuffer buildWeekdayTable() {
		// Produces a two-level header and one data row with case counts per shift on weekdays and
		// at weekends.
		final StringBuffer table = new StringBuffer();
		final DecimalFormat fmt = new DecimalFormat("##.##");

		// Written as raw HTML rather than through Utils.headerRow because the first row needs
		// colspan to group three shift columns under each heading.
		table.append("<tr><th></th><th colspan=\"3\">Weekday</th>" +
				"<th></th><th colspan=\"3\">Weekend</th></tr>");

		table.append("<tr><th></th><th>Day</th><th>Evening</th><th>Night</th>" +
				"<th></th><th>Day</th><th>Evening</th><th>Night</th></tr>");

		String clause = "";

		// This query only tests whether any record is in range; its rows are never read, and the
		// counting below uses its own queries.
		Cursor cur = this.queries.selectColumns("asa");
		if (cur.getCount() != 0 && cur.moveToFirst()) {
			cur.close();
			// The first three shift names are copied, and the switch below pairs index 0, 1 and 2
			// with the morning, evening and night hours.
			final String[] strRows = new String[3];
			System.arraycopy(AnaesthesiaOptions.dayShifts, 0, strRows, 0, 3);
			// Counts per shift index; Java initialises both arrays to zero.
			final int[] weekdayCases = new int[3];
			final int[] weekendCases = new int[3];

			for (int i = 0; i < strRows.length; ++i) {
				String strStart   = "";
				String strFinish  = "";

				switch(i) {
					case 0: {
						strStart   = AnaesthesiaOptions.morningHours[0];
						strFinish  = AnaesthesiaOptions.morningHours[1];
						break;
					}
					case 1: {
						strStart   = AnaesthesiaOptions.eveningHours[0];
						strFinish  = AnaesthesiaOptions.eveningHours[1];
						break;
					}
					case 2: {
						strStart   = AnaesthesiaOptions.nightHours[0];
						strFinish  = AnaesthesiaOptions.nightHours[1];
						break;
					}
					default: break;
				}

				// Same inclusive BETWEEN on stime as in buildOpTimeTable.
				clause = String.format("stime BETWEEN '%s' AND '%s'", strStart, strFinish);

				cur = this.queries.selectWhere(clause);
				// A shift with no records leaves both counts at zero and moves to the next shift.
				if(cur.getCount() == 0 || !cur.moveToFirst()) {
					cur.close();
					weekdayCases[i] = weekendCases[i] = 0;
					continue;
				}

				// Calendar uses the default time zone and locale; only DAY_OF_WEEK is read from
				// it.
				final Calendar calendar = Calendar.getInstance();
				// The date must be in yyyy-MM-dd form after Utils.isoDate for parse to succeed.
				final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

				do {
					// Record is built from the current cursor row, so selectWhere's cursor must
					// carry the columns Record reads.
					Record record = new Record(cur);
					String strDate = record.anaestheticDate;
					strDate = Utils.isoDate(strDate);
					// Null dates and dates of six characters or fewer are skipped without being
					// counted.
					if(strDate != null && strDate.length() > 6) {
						try {
							calendar.setTime(dateFormat.parse(strDate));
							int iDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
							// Saturday and Sunday count as weekend and every other day as weekday.
							if(iDayOfWeek == Calendar.SATURDAY || iDayOfWeek == Calendar.SUNDAY) {
								++weekendCases[i];
							}
							else {
								++weekdayCases[i];
							}
						} catch (ParseException e) {
							// A date that does not parse is logged and not counted in either
							// group.
							Log.e("Table-Generator", e.getMessage());
							Log.e("Table-Generator", "The OP date : " + strDate);
						}
					}
				} while (cur.moveToNext());
				cur.close();
			}

            // The empty cell lines up with the blank separator column of the header.
            final String[] strings = { "Num of case" , weekdayCases[0] + "",
			        weekdayCases[1] + "", weekdayCases[2] + "", "",
			        weekendCases[0] + "", weekendCases[1] + "",
			        weekendCases[2] + "" };

            table.append(Utils.dataRow(strings));
        }
        else {
            // With no records in range the single data row shows zeros for all six counts.
            cur.close();
            String[] strings = new String[] { "Num of case", "0", "0", "0", "", "0", "0", "0" };

            table.append(Utils.dataRow(strings));
        }

        return table;
    }

    /**
     * Lists each record with a date and start and finish times as date, speciality, supervision
     * and duration in minutes, then bold rows with the total and the average duration when any
     * record was listed.
     */
    private StringBuffer buildOperationList() {
        final StringBuffer table = new StringBuffer();
        String stime;
        String ftime;
        String date;
        // Sum of the whole minutes of all listed records; a long so the sum has room to grow.
        long alldiff = 0L;
        int operations = 0;

		String[] row = { "Operation Date", "Speciality", "supervision", "Operation Time (Min)" };
		table.append(Utils.headerRow(row));

		// All columns are selected because Record is built from the full row.
		Cursor cur = this.queries.selectColumns("*");
		// Records are read only when the cursor has rows and moves to the first one; otherwise it
		// is closed and only the header is returned.
		if(cur.getCount() != 0 && cur.moveToFirst()) {
            do {
                Record record = new Record(cur);
                date = record.anaestheticDate;

                // In a do-while, continue goes to the moveToNext() condition, so a record without
                // a usable date is skipped and the loop carries on.
                if(date == null || date.length() <= 6)
                    continue;

                stime = record.startTime;
                ftime = record.finishTime;
                if(stime == null || ftime == null) {
                    continue;
                }
                // Times of four characters or fewer are skipped before parsing.
                if(stime.length() <= 4 || ftime.length() <= 4) {
                    continue;
                }
                try {
                	// Times must parse as HH:mm:ss; one that does not raises ParseException and
                	// the record is skipped.
                	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    Date starttime = dateFormat.parse(stime);
                    Date finishtime = dateFormat.parse(ftime);
                    // Both times are parsed onto the same base day, so a finish at or before the
                    // start, including one past midnight, gives a diff that is not positive.
                    long diff = finishtime.getTime() - starttime.getTime();
                    // Integer division drops partial minutes: 5,430,000 ms is 90.5 minutes and
                    // becomes 90.
                    long minutes = diff / 60000L;
                    // Only positive durations are listed and counted toward the total and average.
                    if(diff > 0L) {
                        alldiff += minutes;
						++operations;

						// The raw stored date is passed to Utils.displayDate here, without the
						// Utils.isoDate step the incident and comment tables use.
						row[0] = Utils.displayDate(date);
						row[1] = record.speciality;
						row[2] = record.supervision;
						row[3] = String.valueOf(minutes);

						table.append(Utils.dataRow(row));
                    }
                }
                catch(ParseException e) {
                    // A record whose time fails to parse is not listed and does not change the
                    // total or the count.
                    e.printStackTrace();
                }
            } while(cur.moveToNext());
            cur.close();

            // The summary rows are written only when at least one record was listed, which also
            // keeps the average below from dividing by zero.
            if(operations != 0) {
                row[0] = "Total time(Min)";
				row[1] = String.valueOf(alldiff);
				row[2] = "";
				row[3] = "";
				table.append(Utils.boldRow(row));

				row[0] = "Average time(Min)";
				// Integer division truncates: 185 minutes over 2 operations prints 92.
				row[1] = "" + alldiff / operations;
				row[2] = "";
				row[3] = "";
				table.append(Utils.boldRow(row));
            }
        }
        else {
            cur.close();
        }

        return table;
    }
}
