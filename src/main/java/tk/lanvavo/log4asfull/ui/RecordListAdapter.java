/*
 * Adapter for ViewActivity's sticky-header list, reading the static names, labels, notes and types
 * lists by position. names sets the row count, labels and notes fill each row, and types gives
 * each row its section header, so all four lists must be the same length and in the same order.
 * Rows and headers reuse inflated views through holder objects stored in the view tag.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import tk.lanvavo.log4asfull.R;

/**
 * Used by ViewActivity.
 * A sticky list class that contains all records header and display fields
 */
final class RecordListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	private Context context = null;

	public RecordListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		context.getResources().getColor(R.color.DarkGray);
		context.getResources().getColor(R.color.DarkBlue);
	}

	@Override
	public final int getCount() {
		return ViewActivity.names.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the name string at that position.
		return ViewActivity.names.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// Only new rows are inflated and looked up; a reused view gets its RecordViewHolder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_items, null);

			holder = new RecordViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.record_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.record_subtitle);
			holder.detailView = (TextView) convertView.findViewById(R.id.record_details);

			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		holder.titleView.setText(ViewActivity.names.get(position));
		holder.subtitleView.setText(ViewActivity.labels.get(position));
		holder.detailView.setText(ViewActivity.notes.get(position));
		// The row animation is loaded and started on every bind, including rebinds of reused
		// views.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.row_animation);
		convertView.startAnimation(anim);
		return convertView;
	}

	/**
	 * Adjacent rows whose type strings are equal get the same id and so share one header.
	 */
	@Override
	public final long getHeaderId(int position) {
		//the header id is the hash of the header text
		return ViewActivity.types.get(position).hashCode();
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the view, which the list does itself.
			convertView = mInflater.inflate(R.layout.list_header, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.header_title);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		holder.title.setText(ViewActivity.types.get(position));
		return convertView;
	}
}
