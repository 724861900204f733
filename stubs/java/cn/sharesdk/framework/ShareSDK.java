// Stand-in for ShareSDK (cn.sharesdk, an outside sign-in/sharing service with no served package): set-up and platform look-up.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
  private static Context context;

  public static void initSDK(Context context) {
    ShareSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  /** A platform by its NAME, or null for an unknown name; initSDK must come first. */
  public static Platform getPlatform(String name) {
    if (context == null) {
      throw new IllegalStateException("ShareSDK.initSDK has not been called");
    }
    switch (name) {
      case Wechat.NAME: return new Wechat();
      case WechatMoments.NAME: return new WechatMoments();
      case QQ.NAME: return new QQ();
      case QZone.NAME: return new QZone();
      case SinaWeibo.NAME: return new SinaWeibo();
      case ShortMessage.NAME: return new ShortMessage();
      default: return null;
    }
  }
}
