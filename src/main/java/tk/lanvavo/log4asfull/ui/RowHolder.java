/*
 * Keeps a list row's two text views so ImportRowAdapter can skip repeated lookups.
 */
package tk.lanvavo.log4asfull.ui;

import android.widget.TextView;

final class RowHolder {
    TextView textView;
    TextView numberView;
}
