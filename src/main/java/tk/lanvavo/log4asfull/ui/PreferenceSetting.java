/*
 * Shows the general preferences from pref_general with a toolbar inserted above the list. onCreate
 * registers a PreferenceChangeListener so edited text values show as summaries, applies a fade
 * layout animation to the list, and adds a toolbar whose back icon finishes the activity.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import tk.lanvavo.log4asfull.R;

/**
 * Customized preference setting view
 */
public class PreferenceSetting extends PreferenceActivity {

	private SharedPreferences prefs;
	private SharedPreferences.OnSharedPreferenceChangeListener listener;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		listener = new PreferenceChangeListener(
				this);

		prefs.registerOnSharedPreferenceChangeListener(listener);

		boolean isReset = prefs.getBoolean("autobackup", true);
		prefs.edit().putBoolean("autobackup", isReset).commit();

		// Set on the list view that will hold the preferences added just below.
		LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,R.anim.layout_animation_fade);
		getListView().setLayoutAnimation(controller);

		addPreferencesFromResource(R.xml.pref_general);


		// Toolbar
		LinearLayout root = (LinearLayout) findViewById(android.R.id.list)
				.getParent().getParent().getParent();
		// The root is taken three parents above the list view, so this depends on the framework's
		// preference layout nesting; adding at index 0 puts the toolbar above the list.
		if (root != null) {

			Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(
					R.layout.toolbar, root, false);
			// Title and back arrow are set in code because the toolbar is inflated detached from
			// any activity action bar.
			bar.setTitle(R.string.title_section2);
			bar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
			root.addView(bar, 0);
			bar.setNavigationOnClickListener(new ToolbarBackListener(this));
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
