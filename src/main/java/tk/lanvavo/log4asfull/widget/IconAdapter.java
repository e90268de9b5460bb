/*
 * Supplies IconifiedTextView rows for a list from a list of IconItem entries. It creates a new row
 * when no view is offered for reuse, and otherwise refills the recycled row with the item's text
 * and icon.
 */
package tk.lanvavo.log4asfull.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class IconAdapter extends BaseAdapter {

  private Context context = null;
  private List items = new ArrayList();

  public IconAdapter (final Context context) { this.context = context; }

  /**
   * The list must hold only IconItem objects, because getView casts each entry.
   */
  public final void setItems (final List items) { this.items = items; }

  @Override
  public final int getCount() { return this.items.size(); }

  @Override
  public final Object getItem(final int position) { return this.items.get(position); }

  /**
   * The position itself serves as the row id.
   */
  @Override
  public final long getItemId(final int position) { return position; }

  @Override
  public final View getView (final int aPosition, final View aConvertView,
                             final ViewGroup aParent) {
    IconifiedTextView iconifiedTextView = null;
    if (aConvertView == null) {
      iconifiedTextView = new IconifiedTextView (this.context,
            (IconItem) this.items.get(aPosition));
    } else {
      // A recycled view is assumed to be an IconifiedTextView made by this adapter.
      iconifiedTextView = (IconifiedTextView) aConvertView;
      iconifiedTextView.setText (((IconItem) this.items.get(aPosition)).getText());
      iconifiedTextView.setIcon (((IconItem) this.items.get(aPosition)).getIcon());
    }
    return iconifiedTextView;
  }
}
