// Stand-in for ShareSDK's one-key share (no registry here serves it): a chooser of the platforms
// not hidden; the picked one shares what the setters got, after the customize callback. Unless
// silent, an edit page (the text and a Share button) comes first.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {

  private final HashMap<String, Object> values = new HashMap<String, Object>();
  private final List<String> hidden = new ArrayList<String>();
  private PlatformActionListener callback;
  private ShareContentCustomizeCallback customizeCallback;
  private boolean silent;

  /**
   * Empty in this stub, whereas in ShareSDK's OnekeyShare this turns off SSO so authorization uses
   * the web page instead of the client app.
   */
  public void disableSSOWhenAuthorize() {
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public void setTitle(String title) {
    values.put("title", title);
  }

  public void setText(String text) {
    values.put("text", text);
  }

  public void setImageUrl(String imageUrl) {
    values.put("imageUrl", imageUrl);
  }

  public void setImagePath(String imagePath) {
    values.put("imagePath", imagePath);
  }

  public void setUrl(String url) {
    values.put("url", url);
  }

  public void setTitleUrl(String titleUrl) {
    values.put("titleUrl", titleUrl);
  }

  public void setCallback(PlatformActionListener callback) {
    this.callback = callback;
  }

  public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    this.customizeCallback = callback;
  }

  public void addHiddenPlatform(String name) {
    hidden.add(name);
  }

  public void show(final Context context) {
    final List<String> names = new ArrayList<String>();
    for (String name : ShareSDK.NAMES) {
      if (!hidden.contains(name)) {
        names.add(name);
      }
    }
    // This stub lists the platforms as plain text items in a dialog, in ShareSDK.NAMES order,
    // unlike ShareSDK's OnekeyShare, which shows its own panel of platform icons.
    new AlertDialog.Builder(context).setItems(names.toArray(new String[0]),
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            final Platform platform = ShareSDK.getPlatform(names.get(which));
            if (silent) {
              share(platform);
              return;
            }
            new AlertDialog.Builder(context).setMessage((String) values.get("text"))
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    share(platform);
                  }
                }).show();
          }
        }).show();
  }

  private void share(Platform platform) {
    Platform.ShareParams sp = new Platform.ShareParams();
    for (Map.Entry<String, Object> value : values.entrySet()) {
      sp.set(value.getKey(), value.getValue());
    }
    if (customizeCallback != null) {
      customizeCallback.onShare(platform, sp);
    }
    if (callback != null) {
      platform.setPlatformActionListener(callback);
    }
    platform.share(sp);
  }
}
