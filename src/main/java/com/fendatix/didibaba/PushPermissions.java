/*
 * Holds the push service permission name as a nested string constant.
 */
package com.fendatix.didibaba;

public final class PushPermissions {
  public static final class GetuiService {
    public static final String permission = "getui.permission.GetuiService.com.fendatix.didibaba";
  }
}
