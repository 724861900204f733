/*
 * Callback for upload progress: bytes sent so far, total bytes, and whether the upload finished.
 */
package com.fendatix.common.upload;

public interface UploadProgressListener {

  void onProgress(long currentBytes, long totalBytes, boolean done);
}
