/*
 * Settings that RetrofitDownloadManager reads directly from package-private final fields: the
 * target file, an optional progress notification, whether to launch the installer, and the
 * callback adapter. The nested Builder collects them with chained setters, and build() copies them
 * once. The manager never changes these fields after that, but the notification builder itself is
 * updated on each progress step.
 */
package com.fendatix.common.download;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.io.File;

/**
 * What RetrofitDownloadManager downloads to and whom it tells.
 */
public class RetrofitDownloadConfig {

  final Context context;
  final File savingFile;
  final NotificationCompat.Builder notification;
  final boolean autoInstallApk;
  final RetrofitDownloadAdapter retrofitDownloadAdapter;

  private RetrofitDownloadConfig(Builder builder) {
    this.context = builder.context;
    this.savingFile = builder.savingFile;
    this.notification = builder.notification;
    this.autoInstallApk = builder.autoInstallApk;
    // A missing adapter is replaced by the no-op base class, so the manager can call every
    // callback without null checks.
    this.retrofitDownloadAdapter = builder.retrofitDownloadAdapter != null
        ? builder.retrofitDownloadAdapter : new RetrofitDownloadAdapter();
  }

  public static class Builder {

    private final Context context;
    private File savingFile;
    private NotificationCompat.Builder notification;
    private boolean autoInstallApk;
    private RetrofitDownloadAdapter retrofitDownloadAdapter;

    public Builder(Context context) {
      // Keeps the application context rather than the caller's, so the config holds no activity.
      // The manager later uses it to post notifications and start the installer.
      this.context = context.getApplicationContext();
    }

    public Builder setSavingFile(File savingFile) {
      this.savingFile = savingFile;
      return this;
    }

    /**
     * A notification that shows the progress, or null for none.
     */
    public Builder setNotification(NotificationCompat.Builder notification) {
      this.notification = notification;
      return this;
    }

    /**
     * Opens the installer on the saved file once the download succeeds.
     */
    public Builder setAutoInstallApk(boolean autoInstallApk) {
      this.autoInstallApk = autoInstallApk;
      return this;
    }

    public Builder setRetrofitDownloadAdapter(RetrofitDownloadAdapter adapter) {
      this.retrofitDownloadAdapter = adapter;
      return this;
    }

    public RetrofitDownloadConfig build() {
      return new RetrofitDownloadConfig(this);
    }
  }
}
