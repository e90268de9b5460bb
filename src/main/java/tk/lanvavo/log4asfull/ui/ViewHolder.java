package tk.lanvavo.log4asfull.ui;

import android.widget.TextView;

/**
 * Holds the text views of a list row.
 */
final class ViewHolder {
	TextView labelView;
	TextView valueView;
}
