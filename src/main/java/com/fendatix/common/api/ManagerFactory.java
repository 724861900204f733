/*
 * One shared instance does all its work in the synchronized getManager. Each call reads the
 * current base URL and client from ConfigurationHelper and compares them with the ones the cached
 * Retrofit was built from. Any difference rebuilds Retrofit and drops every cached service, so no
 * service keeps the old settings.
 */
package com.fendatix.common.api;

import com.fendatix.common.support.ConfigurationHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit service interfaces, one per class, from the base URL and client held by
 * ConfigurationHelper. Retrofit is built on first use and rebuilt when either setting changes.
 */
public final class ManagerFactory {

  private static final ManagerFactory FACTORY = new ManagerFactory();

  private final Map<Class<?>, Object> managers = new HashMap<>();
  private Retrofit retrofit;
  private String retrofitBaseUrl;
  private OkHttpClient retrofitClient;

  private ManagerFactory() {
  }

  public static ManagerFactory getFactory() {
    return FACTORY;
  }

  public synchronized <T> T getManager(Class<T> service) {
    String baseUrl = ConfigurationHelper.getBaseUrl();
    OkHttpClient client = ConfigurationHelper.getOkhttpClient();
    // The client is compared by identity and the base URL by equals, so only a different client
    // instance forces a rebuild.
    if (retrofit == null || !baseUrl.equals(retrofitBaseUrl) || client != retrofitClient) {
      retrofit = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(client != null ? client : new OkHttpClient())
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build();
      retrofitBaseUrl = baseUrl;
      retrofitClient = client;
      managers.clear();
    }
    T manager = service.cast(managers.get(service));
    if (manager == null) {
      manager = retrofit.create(service);
      managers.put(service, manager);
    }
    return manager;
  }
}
