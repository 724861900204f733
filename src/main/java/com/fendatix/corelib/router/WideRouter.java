package com.fendatix.corelib.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Records, per process name, the service that connects to that process's local router.
 */
public final class WideRouter {

  private static final Map<String, Class<? extends LocalRouterConnectService>> LOCAL_ROUTERS = new HashMap<>();

  private WideRouter() {
  }

  public static synchronized void registerLocalRouter(String processName, Class<? extends LocalRouterConnectService> targetClass) {
    LOCAL_ROUTERS.put(processName, targetClass);
  }
}
