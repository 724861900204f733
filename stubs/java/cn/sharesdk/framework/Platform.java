// Stand-in for ShareSDK (cn.sharesdk, an outside sign-in/sharing service with no served package): a share platform.
// share() checks the params the platform needs and calls the listener's onComplete, or onError naming what is missing.
package cn.sharesdk.framework;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
  public static final int SHARE_WEBPAGE = 4;
  private static final int ACTION_SHARE = 9;

  private PlatformActionListener listener;

  public abstract String getName();

  public void setPlatformActionListener(PlatformActionListener listener) {
    this.listener = listener;
  }

  public void share(ShareParams sp) {
    String problem = check(sp);
    if (listener == null) {
      return;
    }
    if (problem == null) {
      listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    } else {
      listener.onError(this, ACTION_SHARE, new IllegalArgumentException(getName() + ": " + problem));
    }
  }

  /** What the platform needs to share: WeChat a web page's title and url, QQ/QZone title and titleUrl, Weibo/SMS a text. */
  private String check(ShareParams sp) {
    if (sp == null) {
      return "no share params";
    }
    if (!empty(sp.imagePath) && !new File(sp.imagePath).isFile()) {
      return "image not found: " + sp.imagePath;
    }
    switch (getName()) {
      case "Wechat":
      case "WechatMoments":
        if (sp.shareType == SHARE_WEBPAGE) {
          return empty(sp.title) || empty(sp.url) ? "a web page needs title and url" : null;
        }
        return empty(sp.text) && empty(sp.imagePath) ? "text or image needed" : null;
      case "QQ":
      case "QZone":
        return empty(sp.title) || empty(sp.titleUrl) ? "title and titleUrl needed" : null;
      default:
        return empty(sp.text) ? "text needed" : null;
    }
  }

  private static boolean empty(String s) {
    return s == null || s.trim().isEmpty();
  }

  public static class ShareParams {
    private int shareType;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;

    public void setShareType(int shareType) {
      this.shareType = shareType;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
      this.titleUrl = titleUrl;
    }

    public void setText(String text) {
      this.text = text;
    }

    public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}
