/*
 * Static holder for process-wide settings: each value is written by its setter and read by the
 * common classes, for example the OkHttp client used for downloads. Nothing guards concurrent
 * writes. A getter called before its setter returns null, 0 or false.
 */
package com.fendatix.common.support;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

/**
 * App-wide settings made once at start-up and read by the common classes.
 */
public final class ConfigurationHelper {

  private static String baseUrl;
  private static int modalLoadingColor;
  private static boolean screenPortrait;
  private static boolean showNetworkParams;
  private static OkHttpClient okhttpClient;

  private ConfigurationHelper() {
  }

  public static void setBaseUrl(String url) {
    baseUrl = url;
  }

  /**
   * The Java system property base.url, when set, wins over the URL the app set.
   */
  public static String getBaseUrl() {
    // A non-empty base.url set through System.setProperty wins over the stored value. An empty or
    // absent property falls back to baseUrl.
    String override = System.getProperty("base.url");
    return TextUtils.isEmpty(override) ? baseUrl : override;
  }

  public static void setModalLoadingColor(int colorRes) {
    modalLoadingColor = colorRes;
  }

  public static int getModalLoadingColor() {
    return modalLoadingColor;
  }

  public static void enableScreenPortrait() {
    screenPortrait = true;
  }

  public static boolean isScreenPortrait() {
    return screenPortrait;
  }

  public static void setShowNetworkParams(boolean show) {
    showNetworkParams = show;
  }

  public static boolean isShowNetworkParams() {
    return showNetworkParams;
  }

  /**
   * Read by RetrofitDownloadManager, which copies it without interceptors; null there means a
   * default client.
   */
  public static void setOkhttpClient(OkHttpClient client) {
    okhttpClient = client;
  }

  public static OkHttpClient getOkhttpClient() {
    return okhttpClient;
  }
}
