/*
 * Click handler for FileManager's option dialog, bound to the file that the chosen action applies
 * to.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

import java.io.File;

/**
 * Used by FileManager.
 * Custom listener to display file option
 */
final class FileActionListener implements DialogInterface.OnClickListener {

	private FileManager manager = null;
	private File fileToManage = null;

	FileActionListener(FileManager fileManager, File file){
		manager = fileManager;
		fileToManage = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0 imports that file and index 1 returns home; any other index does nothing.
		if(which == 0)
			FileManager.importFile(manager, fileToManage);
		else if(which == 1)
			FileManager.goHome(manager);
	}


}
