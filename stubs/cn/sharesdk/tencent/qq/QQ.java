// Stand-in for ShareSDK's QQ platform (no registry here serves it): needs the QQ app.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

  public static final String NAME = "QQ";

  public QQ() {
    super(NAME, "com.tencent.mobileqq");
  }

  @Override
  protected Throwable clientMissing() {
    return new QQClientNotExistException();
  }
}
