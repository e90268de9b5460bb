/*
 * Turns the lines loaded by ImportActivity into numbered list rows. It reads the static
 * loadedLines and lineStatuses lists directly and holds no data of its own. Each row shows a
 * 1-based line number, black when the line's status is Y and brown otherwise, and reuses its views
 * through a RowHolder kept in the row's tag.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tk.lanvavo.log4asfull.R;

final class ImportRowAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int matchColor;
    private int mismatchColor;

    public ImportRowAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        Resources resou = c.getResources();
        matchColor = resou.getColor(R.color.black);
        mismatchColor = resou.getColor(R.color.brown);
    }

    @Override
    public final int getCount() {
        // The row count follows loadedLines, so lineStatuses must have an entry for every index of
        // loadedLines.
        return ImportActivity.loadedLines.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row brings its holder in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_import, null);
            holder = new RowHolder();
            holder.numberView = (TextView) convertView
                    .findViewById(R.id.lineNo);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.recordTextView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // Numbers shown are 1-based: position 0 shows 1.
        int no = position + 1;

        // Case is ignored, so y also counts as a match; any other value, N included, gets the
        // mismatch colour.
        if (((String) ImportActivity.lineStatuses.get(position)).equalsIgnoreCase("Y")) {
            holder.numberView.setTextColor(matchColor);

        } else {
            holder.numberView.setTextColor(mismatchColor);
        }
        holder.numberView.setText(String.valueOf(no));
        holder.textView.setText((CharSequence) ImportActivity.loadedLines.get(position));
        return convertView;
    }
}
