package tk.lanvavo.log4asfull.ui;

import android.widget.TextView;

/**
 * Used by ViewActivity.
 * list row view holder pattern
 */
final class RecordViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
}
