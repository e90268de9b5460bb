/*
 * A horizontal row showing an icon followed by a text label, both centred vertically. The
 * constructor fills them from an IconItem, and the setters let IconAdapter reuse the row for
 * another item.
 */
package tk.lanvavo.log4asfull.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconifiedTextView extends LinearLayout
{
  private TextView label=null;
  private ImageView icon=null;

  public IconifiedTextView(final Context context, final IconItem aItem) {
    super(context);
    setOrientation (HORIZONTAL);
    setGravity (Gravity.CENTER_VERTICAL);
    this.icon = new ImageView(context);
    this.icon.setImageDrawable(aItem.getIcon());
    // Padding is given as left, top, right and bottom, in pixels.
    this.icon.setPadding(8, 12, 6, 12);
    this.addView(this.icon, new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    this.label = new TextView(context);
    this.label.setText(aItem.getText());
    this.label.setPadding(8, 12, 6, 10);
    // Size 15 is in scaled pixels, the default unit of TextView.setTextSize.
    this.label.setTextSize(15);
    this.addView(this.label, new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void setText(final String words) {
    this.label.setText(words);
}

  public void setIcon(final Drawable bullet) {
      this.icon.setImageDrawable(bullet);
  }
}
