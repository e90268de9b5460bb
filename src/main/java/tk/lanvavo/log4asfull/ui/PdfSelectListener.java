/*
 * Handles the choice made in PdfManager's "Link this file" dialog for one file.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

/*
 * Dialog action listener for dialog selection.
 */
final class PdfSelectListener implements android.content.DialogInterface.OnClickListener {

	private PdfManager manager;
	private File file;

	PdfSelectListener(PdfManager manager, File file) {

		this.manager = manager;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 is "Select" and item 1 is "Back", in the order of PdfManager's selections array.
		// Select returns the path under "data" with RESULT_OK only for names ending in ".pdf",
		// matched case-sensitively; other files show a toast and keep the browser open.
		if (which == 0) {
			if (file.getName().endsWith(".pdf")) {
				String name = file.getPath();
				Intent intent = new Intent();
				intent.putExtra("data", name);
				manager.setResult(PdfManager.RESULT_OK, intent);
				manager.finish();

			} else {
				Toast.makeText(manager, "Only PDF file support now", Toast.LENGTH_SHORT).show();
			}

		} else if (which == 1) {
			manager.finish();
		}

	}

}
