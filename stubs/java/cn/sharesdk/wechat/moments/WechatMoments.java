// Stand-in for ShareSDK (cn.sharesdk, an outside sign-in/sharing service with no served package): the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
  public static final String NAME = "WechatMoments";

  @Override
  public String getName() {
    return NAME;
  }
}
