package tk.lanvavo.log4asfull.util;


import java.util.Comparator;

import tk.lanvavo.log4asfull.data.Record;

/**
 * Orders records by anaesthetic date (normalised to yyyy-MM-dd), then start time; missing values
 * first. The list screen walks the sorted list backwards, newest first.
 */
public final class RecordComparator implements Comparator<Record> {
    @Override
    public int compare(Record left, Record right) {
        int byDate = compare(Utils.isoDate(left.anaestheticDate), Utils.isoDate(right.anaestheticDate));
        return byDate != 0 ? byDate : compare(left.startTime, right.startTime);
    }

    private static int compare(String left, String right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.compareTo(right);
    }
}
