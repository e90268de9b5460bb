/*
 * Shows IgasActivity's static records list as numbered rows. The validFlags entry at the same
 * position colours each number, so the two lists are read in parallel by position. Rows are
 * inflated once and reused through a ViewHolder kept in the view's tag.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tk.lanvavo.log4asfull.R;

/**
 * Used by IgasActivity.
 */
final class IgasListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public IgasListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);		
	}

	@Override
	public final int getCount() {
		return IgasActivity.records.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the record at that position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its ViewHolder in the tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_payload_item, null);

			holder = new ViewHolder();
			holder.labelView = (TextView) convertView.findViewById(R.id.text_order);
			holder.valueView = (TextView) convertView.findViewById(R.id.text_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Numbers are 1-based, so position 0 is labelled 1.
		int label = position + 1;
		// A flag of "Y" in either case shows green and any other value shows red; validFlags needs
		// an entry for every record position.
		if(((String) IgasActivity.validFlags.get(position)).equalsIgnoreCase("Y")){
			holder.labelView.setBackgroundColor(Color.GREEN);
		}
		else{
			holder.labelView.setBackgroundColor(Color.RED);
		}
		holder.labelView.setText(String.valueOf(label));
		holder.valueView.setText((CharSequence) IgasActivity.records.get(position));
		return convertView;
	}	
}
