/*
 * Stand-in for com.dropbox.client2.DropboxAPI of the Dropbox Core SDK 1.x (not available from Maven
 * Central). The "cloud" is a local folder: system property dropbox.stub.dir, by default
 * <java.io.tmpdir>/dropbox-stub; a remote path such as /log4AS_dropbox.csv is a file in it (the app
 * folder). Transfers really copy the bytes and report progress.
 */
package com.dropbox.client2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

public class DropboxAPI<SESS_T extends Session> {

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/** Copies the remote file at path to os; rev (a file version) is not kept by the stand-in. */
	public void getFile(String path, String rev, OutputStream os, ProgressListener listener)
			throws DropboxException {
		File file = remoteFile(path);
		try {
			InputStream in = new FileInputStream(file);
			copy(in, os, file.length(), listener);
			in.close();
		} catch (IOException e) {
			throw new DropboxException(e);
		}
	}

	/** Writes length bytes of is to path, replacing a file already there. */
	public void putFileOverwrite(String path, InputStream is, long length, ProgressListener listener)
			throws DropboxException {
		File file = remoteFile(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			copy(is, out, length, listener);
			out.flush();
			out.close();
		} catch (IOException e) {
			throw new DropboxException(e);
		}
	}

	private File remoteFile(String path) {
		String root = System.getProperty("dropbox.stub.dir",
				new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath());
		return new File(root, path.replaceFirst("^/+", ""));
	}

	private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener)
			throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		long lastReport = 0;
		int n;
		while (done < total && (n = in.read(buffer, 0, (int) Math.min(buffer.length, total - done))) > 0) {
			out.write(buffer, 0, n);
			done += n;
			long now = System.currentTimeMillis();
			if (listener != null && (done == total || now - lastReport >= listener.progressInterval())) {
				listener.onProgress(done, total);
				lastReport = now;
			}
		}
	}
}
