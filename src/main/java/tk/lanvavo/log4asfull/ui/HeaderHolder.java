package tk.lanvavo.log4asfull.ui;

import android.widget.TextView;

/**
 * @ClassDlescription ViewActivity inner class
 * list header view holder pattern
 */
final class HeaderHolder {
	TextView title;
}
