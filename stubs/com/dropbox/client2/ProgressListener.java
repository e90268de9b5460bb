/*
 * Stand-in for com.dropbox.client2.ProgressListener of the Dropbox Core SDK 1.x (not available from
 * Maven Central): told how many bytes of a transfer are done, at most every progressInterval() ms.
 */
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);

	public abstract long progressInterval();
}
