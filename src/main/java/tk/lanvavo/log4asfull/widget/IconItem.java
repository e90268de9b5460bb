/*
 * Pairs a text label with an icon and orders items by their label.
 */
package tk.lanvavo.log4asfull.widget;

import android.graphics.drawable.Drawable;

public final class IconItem implements Comparable{

  private String text = "";
  private Drawable icon = null;

  @Override
  public final int compareTo(final Object aItem) {
    final IconItem item = (IconItem) aItem;
    // Ordering uses String.compareTo, so it is case-sensitive. A null label on this item throws
    // IllegalArgumentException, and a non-IconItem argument fails the cast.
    if(this.text != null) {
      return this.text.compareTo(item.text);
    } else {
      throw new IllegalArgumentException();
    }
  }

  public IconItem(final String aText, final Drawable aIcon) {
    this.icon = aIcon;
    this.text = aText;
  }

  public final String getText() { return this.text; }
  public final Drawable getIcon() { return this.icon; }
}
