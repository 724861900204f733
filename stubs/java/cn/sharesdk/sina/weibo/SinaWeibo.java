// Stand-in for ShareSDK (cn.sharesdk, an outside sign-in/sharing service with no served package): the Sina Weibo platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
  public static final String NAME = "SinaWeibo";

  @Override
  public String getName() {
    return NAME;
  }
}
