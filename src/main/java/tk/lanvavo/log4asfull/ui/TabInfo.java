/*
 * Describes one CreateActivity tab by its title, fragment type and an int argument, and builds
 * that tab's fragment on request.
 */
package tk.lanvavo.log4asfull.ui;

import android.support.v4.app.Fragment;

import tk.lanvavo.log4asfull.ui.entry.AdvanceViewFragment;
import tk.lanvavo.log4asfull.ui.entry.LinkViewFragment;
import tk.lanvavo.log4asfull.ui.entry.RecordEditFragment;

/**
 * Used by CreateActivity.
 * Custom tab info
 */
final class TabInfo {

	private Fragment fragment;
	private final CharSequence title;
	private final int type;
	private final int argument;

	TabInfo(CharSequence title, int type, int argument){
		this.title = title;
		this.type = type;
		this.argument = argument;
	}

	final Fragment createFragment() {
		// Types 1, 2 and 3 map to RecordEditFragment, AdvanceViewFragment and LinkViewFragment,
		// each given the argument. Any other type returns null and leaves fragment unchanged.
		switch(type){
		case 1:
			fragment = RecordEditFragment.newInstance(argument);
			break;
		case 2:
			fragment = AdvanceViewFragment.newInstance(argument);
			break;
		case 3:
			fragment = LinkViewFragment.newInstance(argument);
			break;
		default:
			return null;
		}
		return fragment;
	}
	
	final CharSequence getTitle(){
		return title;
	}
	
	/**
	 * Returns the fragment from the latest successful createFragment call, or null before any such
	 * call.
	 */
	final Fragment getFragment() {
		return fragment;
	}
}
