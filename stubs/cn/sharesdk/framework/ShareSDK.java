// Stand-in for ShareSDK (no registry here serves it): one Platform per name, made once.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

  /** Every platform of the stand-in, in the order a chooser lists them. */
  public static final String[] NAMES = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME };

  private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

  public static synchronized Platform getPlatform(String name) {
    if (!platforms.containsKey(name)) {
      platforms.put(name, create(name));
    }
    return platforms.get(name);
  }

  private static Platform create(String name) {
    if (Wechat.NAME.equals(name)) {
      return new Wechat();
    } else if (WechatMoments.NAME.equals(name)) {
      return new WechatMoments();
    } else if (QQ.NAME.equals(name)) {
      return new QQ();
    } else if (SinaWeibo.NAME.equals(name)) {
      return new SinaWeibo();
    }
    return null;
  }
}
