package com.fendatix.common.download;

/**
 * Download callbacks, all called on the main thread. Override the ones needed.
 */
public class RetrofitDownloadAdapter {

  /**
   * The download could not be made or written.
   */
  public void onDownloadError(Throwable t) {
  }

  /**
   * The server answered with a non-2xx code.
   */
  public void onDownloadFailure(int code, String errorMessage) {
  }

  /**
   * @param path the file the download was saved to
   */
  public void onDownloadSuccess(int code, String path) {
  }

  public void onDownloading(int progress, String url, long total, long current) {
  }
}
