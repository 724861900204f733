package com.fendatix.common.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL (with its query parameters) and the response code and
 * body. The body is peeked, so the caller still reads all of it.
 */
public class HttpLoggingInterceptor implements Interceptor {

  private static final String TAG = "HttpLogging";
  private static final long MAX_LOGGED_BODY = 1024 * 1024;

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Log.d(TAG, "--> " + request.method() + " " + request.url());
    Response response = chain.proceed(request);
    Log.d(TAG, "<-- " + response.code() + " " + request.url() + " "
        + response.peekBody(MAX_LOGGED_BODY).string());
    return response;
  }
}
