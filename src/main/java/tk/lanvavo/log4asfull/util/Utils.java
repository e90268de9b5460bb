package tk.lanvavo.log4asfull.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tk.lanvavo.log4asfull.ui.HomeActivity;

/**
 * The app's utility class: navigation, text, date, HTML table and CSV helpers.
 */
public final class Utils {
    /* separator of the joined hospital list ("@@" never occurs in a hospital name) */
    private static final String LIST_SEPARATOR = "@@";
    /* marker added to the priority of a day case */
    private static final String DAY_CASE = "+";

    private static final Pattern ISO_DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern DAY_FIRST_DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");

    /** Back to the main menu. */
    public static void goHome(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    /** Entered text as it is saved. */
    public static String trimInput(String text) {
        return text.trim();
    }

    /** Index of value in list, -1 when absent. */
    public static int indexOf(String[] list, String value) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** HTML table header row. */
    public static String headerRow(String[] cells) {
        return row(cells, "<th>", "</th>");
    }

    /** Priority with the day-case marker. */
    public static String addDayCase(String priority) {
        if (priority == null) {
            return DAY_CASE;
        }
        return isDayCase(priority) ? priority : priority + DAY_CASE;
    }

    /** HTML table data row. */
    public static String dataRow(String[] cells) {
        return row(cells, "<td>", "</td>");
    }

    /** Priority without the day-case marker. */
    public static String removeDayCase(String priority) {
        if (priority == null) {
            return "";
        }
        return priority.replace(DAY_CASE, "").replaceAll("(?i)day case", "").trim();
    }

    /** HTML table row in bold (totals, group headings). */
    public static String boldRow(String[] cells) {
        return row(cells, "<td><b>", "</b></td>");
    }

    private static String row(String[] cells, String open, String close) {
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append(open).append(cell == null ? "" : cell).append(close);
        }
        return row.append("</tr>").toString();
    }

    /** Is the priority marked as a day case. */
    public static boolean isDayCase(String priority) {
        return priority != null
                && (priority.contains(DAY_CASE) || priority.toLowerCase().contains("day case"));
    }

    /** Joins the hospital names into one preference value (inverse of splitList). */
    public static String joinList(String[] items) {
        StringBuilder joined = new StringBuilder();
        for (String item : items) {
            if (item != null && item.length() > 0) {
                joined.append(joined.length() > 0 ? LIST_SEPARATOR : "").append(item);
            }
        }
        return joined.toString();
    }

    /** A stored date (yyyy-M-d, yyyy-MM-dd or dd/MM/yyyy) as zero-padded yyyy-MM-dd. */
    public static String isoDate(String date) {
        if (date == null) {
            return null;
        }
        Matcher m = ISO_DATE.matcher(date.trim());
        if (m.matches()) {
            return ymd(m.group(1), m.group(2), m.group(3));
        }
        m = DAY_FIRST_DATE.matcher(date.trim());
        if (m.matches()) {
            return ymd(m.group(3), m.group(2), m.group(1));
        }
        return date;
    }

    private static String ymd(String year, String month, String day) {
        return String.format("%04d-%02d-%02d", Integer.parseInt(year), Integer.parseInt(month),
                Integer.parseInt(day));
    }

    /** A date for display: dd/MM/yyyy. */
    public static String displayDate(String date) {
        if (date == null) {
            return "";
        }
        Matcher m = ISO_DATE.matcher(isoDate(date));
        if (m.matches()) {
            return m.group(3) + "/" + m.group(2) + "/" + m.group(1);
        }
        return date;
    }

    /** CSV field: commas become semicolons. */
    public static String commasToSemicolons(String value) {
        return value.replace(',', ';');
    }

    /** CSV field: line breaks become spaces. */
    public static String lineBreaksToSpaces(String value) {
        return value.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
    }

    /** The comment without the hospital that follows "@@". */
    public static String commentWithoutHospital(String comment) {
        int at = comment.indexOf("@@");
        return at >= 0 ? comment.substring(0, at) : comment;
    }

    /** Splits the joined hospital list (inverse of joinList). */
    public static String[] splitList(String list) {
        List<String> items = new ArrayList<String>();
        for (String item : list.split(LIST_SEPARATOR)) {
            if (item.length() > 0) {
                items.add(item);
            }
        }
        return items.toArray(new String[0]);
    }

    /** Field label markup. */
    public static String label(String text) {
        return "<b>" + text + "</b>";
    }

    /** Highlighted text markup (the date, "Not set" notices). */
    public static String highlight(String text) {
        return "<font color=\"#C62828\">" + text + "</font>";
    }

    /** Section label markup. */
    public static String sectionLabel(String text) {
        return "<font color=\"#1565C0\"><b>" + text + "</b></font>";
    }

    /** Report paragraph title. */
    public static String paragraphTitle(String title) {
        return title.length() > 0 ? "<p><b>" + title + "</b></p>" : "";
    }
}
