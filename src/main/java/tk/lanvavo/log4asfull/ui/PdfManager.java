/*
 * Lets the user walk the external storage tree and pick a file, returning its path to the caller.
 * browse lists a directory into entries and the adapter, with a current-directory row and, except
 * at the root, an up-one-level row on top. Picking a file opens a dialog whose PdfSelectListener
 * either returns the path or closes the screen. Entry text holds each path relative to currentDir,
 * and onListItemClick rebuilds full paths by appending it to currentDir.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.widget.IconAdapter;
import tk.lanvavo.log4asfull.widget.IconItem;

public class PdfManager extends ListActivity {

	private List entries;
	private File currentDir;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		entries = new ArrayList();

		// Stays "/" only if the external storage path isn't a directory when first browsed.
		currentDir = new File("/");

		String state = Environment.getExternalStorageDirectory().getPath();
		browse(new File(state));
		this.setSelection(0);

	}

	private void browse(File dir) {

		setTitle(dir.getAbsolutePath());

		// A directory whose listFiles returns null leaves entries and the adapter as they were,
		// though the title already shows the new path.
		if (dir.isDirectory()) {

			currentDir = dir;

			File[] files = dir.listFiles();

			if (files != null) {

				entries.clear();

				entries.add(new IconItem(getString(R.string.cur_dir),
						getResources().getDrawable(R.drawable.folder)));

				if (currentDir.getParent() != null) {

					entries.add(new IconItem(getString(R.string.up_one_level),
							getResources().getDrawable(R.drawable.turnback)));
				}

				for (File file : files) {
					Drawable icon;
					if (file.isDirectory()) {
						icon = getResources().getDrawable(R.drawable.folder);
					} else {
						icon = getResources().getDrawable(R.drawable.pdf);
					}

					// Cutting off currentDir's path keeps the leading separator: in /sdcard,
					// /sdcard/log.pdf shows as /log.pdf. At the root "/" the cut removes it,
					// giving log.pdf, and "/" + "log.pdf" still rebuilds correctly.
					int currentPathStringLength = currentDir
							.getAbsolutePath().length();

					entries.add(new IconItem(file.getAbsolutePath()
							.substring(currentPathStringLength), icon));

				}

				IconAdapter adapter = new IconAdapter(this);
				adapter.setItems(entries);
				setListAdapter(adapter);
			}

		} else {

			DialogInterface.OnClickListener listener = new PdfSelectListener(
					this, dir);

			String[] selections = { "Select", "Back" };
			new AlertDialog.Builder(this).setTitle("Link this file")
					.setItems(selections, listener).show();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		String selectedFileString = ((IconItem) entries.get(position))
				.getText();

		// The fixed rows are matched by their label text, not by position, because the up row is
		// missing at the root.
		if (selectedFileString.equals(getString(R.string.cur_dir))) {

			browse(currentDir);

		} else if (selectedFileString.equals(getString(R.string.up_one_level))) {

			if (currentDir.getParent() != null) {

				browse(currentDir.getParentFile());
			}

		} else {
			// Plain concatenation works because the entry text kept its leading separator, or
			// currentDir ends in one at the root.
			File file = new File(currentDir.getAbsolutePath()
					+ ((IconItem) entries.get(position)).getText());

			browse(file);
		}
	}
}
