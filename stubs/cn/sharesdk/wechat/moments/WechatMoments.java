// Stand-in for ShareSDK's WeChat Moments platform (no registry here serves it): needs the WeChat app.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {

  public static final String NAME = "WechatMoments";

  public WechatMoments() {
    super(NAME);
  }
}
