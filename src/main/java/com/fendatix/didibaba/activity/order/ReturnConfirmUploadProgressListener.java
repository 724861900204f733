/*
 * Adapts UploadProgressListener callbacks to the static ReturnConfirmActivity.onUploadProgress,
 * adding the activity captured at creation as the first argument.
 */
package com.fendatix.didibaba.activity.order;

import com.fendatix.common.upload.UploadProgressListener;

final class ReturnConfirmUploadProgressListener implements UploadProgressListener {
  private final ReturnConfirmActivity activity;

  private ReturnConfirmUploadProgressListener(ReturnConfirmActivity activity) {
    this.activity = activity;
  }

  public static UploadProgressListener create(ReturnConfirmActivity activity) {
    return new ReturnConfirmUploadProgressListener(activity);
  }

  private static UploadProgressListener newInstance(ReturnConfirmActivity activity) {
    return new ReturnConfirmUploadProgressListener(activity);
  }

  @Override
  public void onProgress(long currentBytes, long totalBytes, boolean done) {
    // currentBytes, totalBytes and done go through unchanged; any percentage or completion
    // handling is left to onUploadProgress, and this listener keeps no progress between calls.
    ReturnConfirmActivity.onUploadProgress(this.activity, currentBytes, totalBytes, done);
  }
}
