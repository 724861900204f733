/*
 * Static connectivity check that reads the active network's state from ConnectivityManager.
 */
package com.fendatix.common.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

  private NetworkUtils() {
  }

  /**
   * True when the active network is in the CONNECTED state.
   */
  public static boolean isConnectedByState(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    NetworkInfo info = manager.getActiveNetworkInfo();
    // No active network counts as disconnected, and states such as CONNECTING also give false.
    return info != null && info.getState() == NetworkInfo.State.CONNECTED;
  }
}
