// Stand-in for ShareSDK's WeChat platform (no registry here serves it): needs the WeChat app; its
// profile carries a unionid apart from the user id.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.UUID;

public class Wechat extends Platform {

  public static final String NAME = "Wechat";

  public Wechat() {
    this(NAME);
  }

  protected Wechat(String name) {
    super(name, "com.tencent.mm");
  }

  @Override
  protected Throwable clientMissing() {
    return new WechatClientNotExistException();
  }

  @Override
  protected void authorize() {
    super.authorize();
    getDb().put("unionid", UUID.randomUUID().toString());
  }

  @Override
  protected HashMap<String, Object> profile() {
    HashMap<String, Object> profile = super.profile();
    profile.put("unionid", getDb().get("unionid"));
    return profile;
  }
}
