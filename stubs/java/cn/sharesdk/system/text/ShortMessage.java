// Stand-in for ShareSDK (cn.sharesdk, an outside sign-in/sharing service with no served package): the text message (SMS) platform.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
  public static final String NAME = "ShortMessage";

  @Override
  public String getName() {
    return NAME;
  }
}
