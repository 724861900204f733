package com.fendatix.corelib.router;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service through which another process would reach this process's router. The app runs in
 * one process, so nothing binds it and it offers no binder.
 */
public abstract class LocalRouterConnectService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
