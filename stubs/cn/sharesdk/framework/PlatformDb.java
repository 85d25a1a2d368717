// Stand-in for ShareSDK (no registry here serves it): a platform's stored account.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

  private final HashMap<String, String> values = new HashMap<String, String>();

  public String get(String key) {
    return values.get(key);
  }

  public void put(String key, String value) {
    values.put(key, value);
  }

  public String getUserId() {
    return get("userID");
  }

  public String getToken() {
    return get("token");
  }

  public void removeAccount() {
    values.clear();
  }
}
