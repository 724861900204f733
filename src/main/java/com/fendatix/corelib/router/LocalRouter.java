package com.fendatix.corelib.router;

import com.fendatix.corelib.CoreProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * This process's router: the providers registered by name.
 */
public final class LocalRouter {

  private static LocalRouter instance;

  private final Map<String, CoreProvider> providers = new HashMap<>();

  private LocalRouter() {
  }

  public static synchronized LocalRouter getInstance() {
    if (instance == null) {
      instance = new LocalRouter();
    }
    return instance;
  }

  public synchronized void registerProvider(String providerName, CoreProvider provider) {
    providers.put(providerName, provider);
  }

  /**
   * Null when no provider is registered under providerName.
   */
  public synchronized CoreProvider findProvider(String providerName) {
    return providers.get(providerName);
  }
}
