// Stand-in for ShareSDK (no registry here serves it): a sign-in and share platform. Listeners are
// called at once on the caller's thread; a missing client app is an error.
package cn.sharesdk.framework;

import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

  public static final int SHARE_WEBPAGE = 4;
  public static final int ACTION_USER_INFO = 1;
  public static final int ACTION_SHARE = 2;

  private final String name;
  /** The package of the client app the platform needs, or null for none. */
  private final String clientPackage;
  private final PlatformDb db = new PlatformDb();
  private PlatformActionListener listener;

  protected Platform(String name, String clientPackage) {
    this.name = name;
    this.clientPackage = clientPackage;
  }

  /** The error reported when the client app is not installed. */
  protected abstract Throwable clientMissing();

  public String getName() {
    return name;
  }

  public void SSOSetting(boolean disabled) {
  }

  public boolean isAuthValid() {
    return db.getToken() != null;
  }

  public void removeAccount(boolean removeCookie) {
    db.removeAccount();
  }

  public PlatformDb getDb() {
    return db;
  }

  public void setPlatformActionListener(PlatformActionListener listener) {
    this.listener = listener;
  }

  /** With no account stored, authorizes a fresh one first; then reports its profile. */
  public void showUser(String account) {
    if (!clientReady(ACTION_USER_INFO)) {
      return;
    }
    if (!isAuthValid()) {
      authorize();
    }
    if (listener != null) {
      listener.onComplete(this, ACTION_USER_INFO, profile());
    }
  }

  protected void authorize() {
    db.put("userID", UUID.randomUUID().toString());
    db.put("token", UUID.randomUUID().toString());
  }

  protected HashMap<String, Object> profile() {
    HashMap<String, Object> profile = new HashMap<String, Object>();
    profile.put("userID", db.getUserId());
    return profile;
  }

  public void share(ShareParams sp) {
    if (clientReady(ACTION_SHARE) && listener != null) {
      listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(sp.values));
    }
  }

  private boolean clientReady(int action) {
    if (clientPackage == null) {
      return true;
    }
    try {
      MobSDK.getContext().getPackageManager().getPackageInfo(clientPackage, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      if (listener != null) {
        listener.onError(this, action, clientMissing());
      }
      return false;
    }
  }

  public static class ShareParams {

    final HashMap<String, Object> values = new HashMap<String, Object>();

    public void set(String key, Object value) {
      values.put(key, value);
    }

    public void setTitle(String title) {
      set("title", title);
    }

    public void setText(String text) {
      set("text", text);
    }

    public void setUrl(String url) {
      set("url", url);
    }

    public void setImageUrl(String imageUrl) {
      set("imageUrl", imageUrl);
    }

    public void setShareType(int shareType) {
      set("shareType", shareType);
    }
  }
}
