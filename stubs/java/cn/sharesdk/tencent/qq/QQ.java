// Stand-in for ShareSDK (cn.sharesdk, an outside sign-in/sharing service with no served package): the QQ friends platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
  public static final String NAME = "QQ";

  @Override
  public String getName() {
    return NAME;
  }
}
