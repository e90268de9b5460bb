/*
 * Lets the user walk the device's file system in a list and pick a file to import. onCreate reads
 * the newDB and igas flags from the launching intent and starts browsing at /sdcard/. browse
 * either refills the shared items list with a folder listing or, for a plain file, shows an Import
 * / Back to Menu dialog whose listener is given this activity and the file. importFile then passes
 * the path and newDB flag to ImportActivity or IgasActivity, chosen by igasMode, and closes this
 * screen.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.util.Utils;
import tk.lanvavo.log4asfull.widget.IconAdapter;
import tk.lanvavo.log4asfull.widget.IconItem;

public class FileManager extends ListActivity {

	/**
	 * Directory whose listing is on screen; click handling builds child paths from it, so it must
	 * match what items holds.
	 */
	private File currentDir;
	boolean newDatabase;
	boolean igasMode;
	/**
	 * Rows backing the adapter; list position i is items.get(i), counting the leading home row and
	 * the back row when present.
	 */
	private List items;

	static void goHome(FileManager manager) {
		Utils.goHome(manager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList();
		currentDir = new File("/");
		Bundle fileBundle = this.getIntent().getExtras();
		// getExtras() is used without a null check, so the launching intent must carry extras;
		// missing keys read as false.
		newDatabase = fileBundle.getBoolean("newDB");
		igasMode = fileBundle.getBoolean("igas");
		browse(new File("/sdcard/"));
		setSelection(0);
	}

	private void browse(final File dir) {
		setTitle(dir.getAbsolutePath());
		// A directory replaces the listing; anything else is treated as the chosen file.
		if (dir.isDirectory()) {
			currentDir = dir;

			// listFiles returns null when the directory cannot be read; the previous listing then
			// stays on screen.
			if (dir.listFiles() != null) {
				File[] files = dir.listFiles();
				items.clear();
				items.add(new IconItem(getString(R.string.import_home), getResources()
						.getDrawable(R.drawable.folder)));
				// There is no back row at the file system root, where getParent() is null.
				if (currentDir.getParent() != null) {
					items.add(new IconItem(getString(R.string.import_back), getResources()
							.getDrawable(R.drawable.folder_back)));
				}
				for (File file : files) {
					Drawable fileIcon;
					if (file.isDirectory())
						fileIcon = getResources().getDrawable(R.drawable.folder);
					else {
						fileIcon = getResources().getDrawable(R.drawable.file_icon);
					}
					// Labels are paths relative to currentDir: for /sdcard and child
					// /sdcard/log.csv the label is /log.csv, slash included. At the root, / has
					// length 1, so /sdcard shows as sdcard.
					int size = currentDir.getAbsolutePath().length();
					items.add(new IconItem(file.getAbsolutePath().substring(size), fileIcon));
				}
				IconAdapter la = new IconAdapter(FileManager.this);
                la.setItems(items);

				setListAdapter(la);
			}
		} else {
			// The listener receives this activity and the file, which is how a choice in the
			// dialog can reach importFile.
			FileActionListener mChoiceListener = new FileActionListener(this, dir);
            // This local array shadows the items field and only feeds the dialog.
            String[] items = {"Import", "Back to Menu"};
            if(igasMode){
			    new AlertDialog.Builder(this).setTitle("Import from igas file").setItems(items, mChoiceListener).show();
            }else{
                new AlertDialog.Builder(this).setTitle("Import from Log4AS file").setItems(items, mChoiceListener).show();
            }
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// Positions index straight into items, so the adapter must show the rows in the same
		// order.
		IconItem cFile = (IconItem) items.get(position);
		String cFileName = cFile.getText();
		// Rows are matched by their label text. The home row re-lists the current directory.
		if (cFileName.equals(getString(R.string.import_home))) {
            browse(currentDir);
		} else if (cFileName.equals(getString(R.string.import_back))) {
			if (currentDir.getParent() != null) {
                browse(currentDir.getParentFile());
			}
		} else {
            // Rebuilds the full path from the relative label, e.g. /sdcard + /log.csv gives
            // /sdcard/log.csv, or / + sdcard gives /sdcard.
            browse(new File(currentDir.getAbsolutePath() + ((IconItem) items.get(position)).getText()));
		}

	}

	/**
	 * Opens the import screen for the chosen CSV file.
	 */
	static void importFile(FileManager manager, File file) {
		// Only names ending in .csv, compared case-sensitively, go further; anything else shows a
		// toast and the browser stays open.
		if (file.getName().endsWith(".csv")) {
			String path = file.getPath();
			Bundle fileBundle = new Bundle();
			fileBundle.putString("file", path);
			fileBundle.putBoolean("newDB", manager.newDatabase);
			// Both targets get the same file and newDB extras. This activity finishes before
			// starting the next one, so it leaves the back stack.
			if (!manager.igasMode) {
				manager.finish();
				Intent intent = new Intent(manager, ImportActivity.class);
				intent.putExtras(fileBundle);
				manager.startActivity(intent);
			} else {
				manager.finish();
				Intent intent = new Intent(manager, IgasActivity.class);
				intent.putExtras(fileBundle);
				manager.startActivity(intent);
			}
		} else {
			Toast.makeText(manager, "Only CSV file support now", Toast.LENGTH_SHORT).show();
		}
	}

}
