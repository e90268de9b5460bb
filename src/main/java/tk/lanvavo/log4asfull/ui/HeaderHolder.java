package tk.lanvavo.log4asfull.ui;

import android.widget.TextView;

/**
 * Used by ViewActivity.
 * list header view holder pattern
 */
final class HeaderHolder {
	TextView title;
}
