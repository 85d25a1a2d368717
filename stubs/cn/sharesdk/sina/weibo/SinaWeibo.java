// Stand-in for ShareSDK's Weibo platform (no registry here serves it): needs no client app.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

  public static final String NAME = "SinaWeibo";

  public SinaWeibo() {
    super(NAME, null);
  }

  @Override
  protected Throwable clientMissing() {
    return null;
  }
}
