/*
 * Background task for a Dropbox import. Before running it shows the ImportView progress bar; in
 * the background it opens a fixed local CSV for writing and passes the stream, with a progress
 * listener, to the view's dropboxSession; afterwards it hides the bar and opens ImportActivity on
 * that file, or shows an error and stays on the view when the download failed. It relies on the
 * view's progressBar, dropboxSession and newDatabaseBox fields, so
 * these must be set up before the task is executed.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
* Downloads the pending record file from Dropbox and opens the import screen.
*/
final class DropboxDownloadTask extends AsyncTask {

    private ImportView view;
    private Context context;

    public DropboxDownloadTask(final ImportView c, Context ctx) {
        this.view = c;
        this.context = ctx;
    }

    @Override
    protected final void onPreExecute() {
        // 0 is View.VISIBLE; onPostExecute uses 8, View.GONE.
        view.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(final Object[] params) {

        // Save the file to the location where the pending files are kept.
        OutputStream fos = null;
        try {
            // createNewFile needs the parent folders to exist, so they are made first.
            final File file = new File("/sdcard/log4as/backup/log4AS_import.csv");
            file.getParentFile().mkdirs();
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates any earlier copy of the file.
            fos = new FileOutputStream(file);
            try {
                view.dropboxSession.getFile("/log4AS_dropbox.csv", null,
                        fos, new DownloadProgressListener(this));

            } catch (final com.dropbox.client2.exception.DropboxException error) {
                Log.e("ImportView", "Something went wrong while downloading."
                        + error.getMessage());
                return error;
            }
        } catch (final FileNotFoundException e) {
            Log.e("ImportView", "File not found." + e.getMessage());
            return e;
        } catch (final IOException e) {
            Log.e("ImportView", "IO Exception" + e.getMessage());
            return e;
        } finally {
            // Closed in finally so the file is released on every path; an error while closing is
            // dropped.
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    // ignore
                }
            }
        }
        // null tells onPostExecute that the file was downloaded; a failure returns its exception.
        return null;
    }

    // DownloadProgressListener calls this from outside the task; publishProgress itself is protected.
    void publishProgress(final int percent) {
        publishProgress(new Integer[] { percent });
    }

    @Override
    protected final void onProgressUpdate(final Object[] values) {
        // Progress values must be Integers; only the first sets the bar.
        final Integer[] progress = (Integer[]) values;
        view.progressBar.setProgress(progress[0].intValue());
    }

    @Override
    protected final void onPostExecute(final Object result) {
        view.progressBar.setVisibility(View.GONE);
        if (result != null) {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(view, "Dropbox download failed",
                    de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
            return;
        }
        final Bundle fileBundle = new Bundle();
        // newDB mirrors the checkbox, while igas false and dropbox true tell ImportActivity where
        // the file came from.
        if (view.newDatabaseBox.isChecked()) {
            fileBundle.putBoolean("newDB", true);
        } else {
            fileBundle.putBoolean("newDB", false);
        }
        fileBundle.putBoolean("igas", false);
        fileBundle.putBoolean("dropbox", true);
        fileBundle.putString("file", "/sdcard/log4as/backup/log4AS_import.csv");
        view.finish();
        final Intent i = new Intent(context, ImportActivity.class);
        i.putExtras(fileBundle);
        view.startActivity(i);

    }

}
