/*
 * Converts Dropbox transfer progress into a rounded percentage and forwards it to the
 * DropboxDownloadTask given at construction.
 */
package tk.lanvavo.log4asfull.ui;

import com.dropbox.client2.ProgressListener;

final class DownloadProgressListener extends ProgressListener {
	private DropboxDownloadTask task;

	DownloadProgressListener(DropboxDownloadTask task) {

		this.task = task;
	}

	@Override
	public final long progressInterval() {

		return 50;
	}

	@Override
	public final void onProgress(final long convertedBytes, final long totalBytes) {
		// Adding 0.5 before the int cast rounds half up: 335 of 1000 bytes gives 33.5 + 0.5, so
		// 34.
		final int percent = (int) (((100.0 * convertedBytes) / totalBytes) + 0.5);
		task.publishProgress(percent);

	}
}
