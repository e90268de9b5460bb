package tk.lanvavo.log4asfull.ui.view;

/**
 * Gives SlidingTabLayout the colour of the bar under the tab at a position.
 */
public interface IndicatorColorProvider {
	int getIndicatorColor(int position);
}
