/*
 * Downloads one URL to the configured file. downloadFile builds a Retrofit service rooted at the
 * URL's host, using the shared OkHttp client without interceptors, and subscribes on the io
 * scheduler. save streams the body to disk and posts a progress call whenever the whole percentage
 * changes. The subscriber posts results to the main looper through mainHandler, and after success
 * the installer may be launched on the saved file.
 */
package com.fendatix.common.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import com.fendatix.common.support.ConfigurationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Downloads a file from an absolute URL to the configured file, streaming it on the io
 * scheduler and reporting progress and the result to the adapter on the main thread.
 */
public class RetrofitDownloadManager {

  /**
   * One fixed id, so each progress update replaces the same notification instead of adding a new
   * one.
   */
  private static final int NOTIFICATION_ID = 0x646c;

  /**
   * Streaming keeps Retrofit from reading the whole body into memory. Url lets each call take the
   * full URL, so the base URL only has to be a valid root.
   */
  interface DownloadService {
    @Streaming
    @GET
    Observable<Response<ResponseBody>> download(@Url String url);
  }

  private final RetrofitDownloadConfig config;
  /**
   * Moves callbacks to the main thread, since the subscriber runs on an io thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public RetrofitDownloadManager(RetrofitDownloadConfig config) {
    this.config = config;
  }

  public void downloadFile(final String url) {
    final RetrofitDownloadAdapter adapter = config.retrofitDownloadAdapter;
    DownloadService service;
    try {
      // HttpUrl.get throws IllegalArgumentException on a malformed URL. resolve("/") keeps only
      // scheme, host and port, the slash-terminated base Retrofit requires; a URL with path
      // /files/app.apk becomes its host root.
      service = new Retrofit.Builder()
          .baseUrl(HttpUrl.get(url).resolve("/"))
          .client(downloadClient())
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build()
          .create(DownloadService.class);
    } catch (IllegalArgumentException e) {
      // This path calls the adapter directly on the caller's thread, not through mainHandler.
      adapter.onDownloadError(e);
      return;
    }
    // No observeOn, so onNext and the file writing in save run on the io thread.
    service.download(url)
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<Response<ResponseBody>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(final Throwable e) {
            mainHandler.post(() -> adapter.onDownloadError(e));
          }

          @Override
          public void onNext(final Response<ResponseBody> response) {
            // With Response as the element type, HTTP error codes arrive here rather than in
            // onError. onError receives network failures.
            if (!response.isSuccessful()) {
              if (response.errorBody() != null) {
                // Closing the unread error body releases its connection.
                response.errorBody().close();
              }
              mainHandler.post(() -> adapter.onDownloadFailure(response.code(), response.message()));
              return;
            }
            try {
              // Blocks this io thread until the whole body is on disk.
              save(url, response.body());
            } catch (final IOException e) {
              mainHandler.post(() -> adapter.onDownloadError(e));
              return;
            }
            // The handler queue is FIFO, so success is delivered after every progress post made by
            // save.
            mainHandler.post(() -> {
              adapter.onDownloadSuccess(response.code(), config.savingFile.getAbsolutePath());
              // Runs on the main thread because it sits inside the posted runnable.
              if (config.autoInstallApk) {
                install(config.savingFile);
              }
            });
          }
        });
  }

  /**
   * The app's client (certificates, timeouts, cookies) without its interceptors, which could
   * buffer the whole file.
   */
  private OkHttpClient downloadClient() {
    // Null when the app never set a client; a default client is used then.
    OkHttpClient client = ConfigurationHelper.getOkhttpClient();
    if (client == null) {
      return new OkHttpClient();
    }
    OkHttpClient.Builder builder = client.newBuilder();
    // Both application and network interceptors are removed from the client built here.
    builder.interceptors().clear();
    builder.networkInterceptors().clear();
    return builder.build();
  }

  private void save(final String url, ResponseBody body) throws IOException {
    // -1 when the server sends no length; progress then stays 0 throughout.
    final long total = body.contentLength();
    File parent = config.savingFile.getParentFile();
    // getParentFile is null for a bare file name. mkdirs creates any missing directories, and its
    // result is not checked.
    if (parent != null) {
      parent.mkdirs();
    }
    InputStream in = body.byteStream();
    OutputStream out = new FileOutputStream(config.savingFile);
    try {
      byte[] buffer = new byte[8192];
      long current = 0;
      int lastProgress = -1;
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        current += n;
        // Whole percent: 4,096 of 16,384 bytes gives 25. current * 100 is computed in long, so
        // large files do not overflow.
        final int progress = total > 0 ? (int) (current * 100 / total) : 0;
        // Posts once per percent change, not per 8 KB read. A 100 MB file makes at most about 101
        // posts instead of 12,800.
        if (progress != lastProgress) {
          lastProgress = progress;
          // Copied into a final local because the lambda cannot capture the changing current.
          final long done = current;
          mainHandler.post(() -> onProgress(progress, url, total, done));
        }
      }
    } finally {
      // Both are closed even when a read or write throws; that IOException then reaches the catch
      // in onNext.
      out.close();
      body.close();
    }
  }

  private void onProgress(int progress, String url, long total, long current) {
    config.retrofitDownloadAdapter.onDownloading(progress, url, total, current);
    if (config.notification != null) {
      // Max 100 matches the percentage scale, and indeterminate false draws a filled bar.
      config.notification.setProgress(100, progress, false);
      // Rebuilding the same builder under NOTIFICATION_ID updates one notification in place.
      NotificationManagerCompat.from(config.context).notify(NOTIFICATION_ID, config.notification.build());
    }
  }

  /**
   * From Android 7 on, the file is handed over through the FileProvider with authority
   * "<package>.fileprovider".
   */
  private void install(File apk) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        // Throws IllegalArgumentException when no provider has this authority or its paths do not
        // cover the file. The error goes to the adapter and no installer opens.
        uri = FileProvider.getUriForFile(config.context, config.context.getPackageName() + ".fileprovider", apk);
      } catch (IllegalArgumentException e) {
        config.retrofitDownloadAdapter.onDownloadError(e);
        return;
      }
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      uri = Uri.fromFile(apk);
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    // Required because the application context, not an activity, starts the installer.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    config.context.startActivity(intent);
  }
}
