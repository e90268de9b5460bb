/*
 * setViewPager fills an inner strip with one text tab per adapter page and registers that strip as
 * the pager's page listener. The strip also handles taps, turning a tab's child index into the
 * pager's current item. It paints the bar from the position and offset the pager reports while
 * scrolling. setDistributeEvenly affects only tabs made by a later setViewPager call, and the
 * colorizer must be set before the strip is drawn.
 */
package tk.lanvavo.log4asfull.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tabs above a ViewPager: one title per page, a tap on a title shows its page, and a
 * coloured bar under the current title follows the pager as it slides.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final TabStrip strip;
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Filling the viewport stretches the strip to at least the visible width, so evenly
		// weighted tabs share the whole row.
		setFillViewport(true);
		strip = new TabStrip(context);
		addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** Gives every tab the same share of the width. */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(IndicatorColorProvider colorizer) {
		strip.colorizer = colorizer;
		strip.invalidate();
	}

	/** Makes one tab per page of the pager's adapter. */
	public void setViewPager(ViewPager viewPager) {
		// Old tabs are removed first, so calling this again rebuilds the row instead of appending
		// to it.
		strip.removeAllViews();
		strip.viewPager = viewPager;
		viewPager.addOnPageChangeListener(strip);
		PagerAdapter adapter = viewPager.getAdapter();
		// This is 16 dp in pixels; at density 2 it gives 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(strip);
			// Zero width with weight 1 splits the row equally; otherwise each tab is as wide as
			// its title and padding.
			strip.addView(tab, distributeEvenly
					? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** Holds the tabs and draws the bar under the current one. */
	private static final class TabStrip extends LinearLayout
			implements ViewPager.OnPageChangeListener, View.OnClickListener {

		private final Paint paint = new Paint();
		private final int thickness;
		IndicatorColorProvider colorizer;
		ViewPager viewPager;
		private int position;
		private float offset;
		private int scrollState;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			// This is 3 dp, truncated to whole pixels; density 1.5 gives 4 px.
			thickness = (int) (3 * getResources().getDisplayMetrics().density);
		}

		@Override
		public void onClick(View tab) {
			// Tabs are added in page order, so a tab's index among the strip's children is its
			// page index.
			viewPager.setCurrentItem(indexOfChild(tab));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// This stores the page left of the swipe and the fraction moved toward the next page,
			// then scrolls the row by the same fraction of that tab's width. For example, offset
			// 0.5 on a 200 px tab scrolls to its left edge plus 100.
			this.position = position;
			offset = positionOffset;
			invalidate();
			View tab = getChildAt(position);
			((HorizontalScrollView) getParent()).scrollTo(
					tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
		}

		@Override
		public void onPageSelected(int position) {
			// While the pager drags or settles, onPageScrolled already moves the bar, so only a
			// change with no scrolling snaps it here.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				this.position = position;
				offset = 0f;
				invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// This stores the last scroll state so onPageSelected can tell a settled change from
			// one in motion.
			scrollState = state;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			View tab = getChildAt(position);
			float left = tab.getLeft();
			float right = tab.getRight();
			// Between pages the bar's edges move linearly toward the next tab; at offset 0.25,
			// left = 0.25 * next left + 0.75 * current left. The last tab has no next tab and
			// draws alone.
			if (offset > 0f && position < getChildCount() - 1) {
				View next = getChildAt(position + 1);
				left = offset * next.getLeft() + (1f - offset) * left;
				right = offset * next.getRight() + (1f - offset) * right;
			}
			paint.setColor(colorizer.getIndicatorColor(position));
			// The bar fills the bottom thickness pixels of the strip, between the computed edges.
			canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
		}
	}
}
