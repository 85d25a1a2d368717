/*
 * Wraps the ShareSDK library for third-party login and content sharing on WeChat, WeChat Moments,
 * QQ and Sina Weibo. getInstance initializes MobSDK once with the key and secret from string
 * resources and builds one shared instance. That instance's application context is later used for
 * toasts when a client app is missing. login and the instance share methods need that instance,
 * and the static showShare methods fetch it themselves when they share directly. All showShare
 * overloads funnel into the nine-argument version, which fills a OnekeyShare panel from a
 * ShareContext and rewrites each share URL through appendParams so it names the target channel.
 */
package cn.solleza.caijiajia.sharelib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享工具
 * 
 */
public class CjjShareUtils {

  /**
   * Lazily created by getInstance and then shared. Only the first caller's application context is
   * ever stored.
   */
  static CjjShareUtils instance;

  /**
   * Application context, assigned by getInstance right after construction and read by the toast
   * runnables only when an error arrives.
   */
  private Context context;

  /**
   * login compares these names ignoring case, but the broadTarget checks in showShare use
   * List.contains, which is case-sensitive.
   */
  public static final String PLATFORM_QQ = "QQ";
  public static final String PLATFORM_WEIXIN = "Weixin";
  public static final String PLATFORM_SINA = "Sina";
  public static final String PLATFORM_WECHAT = "WeChat";
  public static final String PLATFORM_WECHATMOMENTS = "WeChatMoments";

  /**
   * Double-checked creation: the unsynchronized check skips locking once the instance exists, and
   * the inner check stops two racing first callers from initializing MobSDK twice.
   */
  public static final CjjShareUtils getInstance(Context context) {
    if (instance == null) {
      synchronized (CjjShareUtils.class) {
        if (instance == null) {
          // MobSDK is initialized before the constructor runs, because the constructor already
          // reaches platforms through ShareSDK.getPlatform.
          MobSDK.init(context, context.getString(R.string.mob_app_key),
              context.getString(R.string.mob_app_secret));
          instance = new CjjShareUtils();
          // The application context: the toast paths below need no Activity and keep none alive.
          instance.context = context.getApplicationContext();
        }
      }
    }
    return instance;
  }

  /**
   * Instance field initializers run before this body, so defaultActionListener is already built
   * when it is installed on WeChat and WeChat Moments.
   */
  private CjjShareUtils() {
    ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(defaultActionListener);
    ShareSDK.getPlatform(WechatMoments.NAME).setPlatformActionListener(defaultActionListener);
  }

  /**
   * 
   * @param platformName
   *          Weixin QQ Sina
   * @param platformSSOListener
   */
  public final void login(final String platformName,
      final PlatformSSOListener platformSSOListener) {
    // Maps "Weixin", "QQ" or "Sina", in any letter case, to a ShareSDK platform.
    Platform platform = null;

    if (PLATFORM_WEIXIN.equalsIgnoreCase(platformName)) {
      platform = ShareSDK.getPlatform(Wechat.NAME);
    } else if (PLATFORM_QQ.equalsIgnoreCase(platformName)) {
      platform = ShareSDK.getPlatform(QQ.NAME);
    } else if (PLATFORM_SINA.equalsIgnoreCase(platformName)) {
      platform = ShareSDK.getPlatform(SinaWeibo.NAME);
    }

    platform.SSOSetting(false);
    // Drops an existing authorization, so that showUser below authorizes the user again instead of
    // reusing the old account.
    if (platform.isAuthValid()) {
      platform.removeAccount(true);
    }
    // A new listener is installed on each login call and forwards the outcome to this call's
    // platformSSOListener.
    platform.setPlatformActionListener(new PlatformActionListener() {

      @Override
      public void onError(Platform platform, int action, Throwable throwable) {
        // The exceptions are matched by simple class name, so these ShareSDK exception classes
        // never need to be imported.
        if ("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())
            || "WechatTimelineNotSupportedException"
                .equals(throwable.getClass().getSimpleName())
            || "WechatFavoriteNotSupportedException".equals(throwable.getClass().getSimpleName())) {
          // Posted to the main looper so the toast is shown from the UI thread, whatever thread
          // reports the error.
          new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
              ToastUtil.show(context, R.string.ssdk_wechat_client_inavailable,
                  Toast.LENGTH_SHORT);
            }
          });
        } else if ("QQClientNotExistException".equals(throwable.getClass().getSimpleName())) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
              ToastUtil.show(context, R.string.ssdk_qq_client_inavailable,
                  Toast.LENGTH_SHORT);
            }
          });
        }

        // The caller is told of every error, including the ones that already raised a toast.
        if (platformSSOListener != null) {
          platformSSOListener.onError(throwable);
        }
      }

      @Override
      public void onComplete(Platform platform, int action,
          HashMap<String, Object> result) {
        if (platformSSOListener == null) {
          return;
        }

        if (platform != null) {
          // WeChat reports the unionid taken from the result map, while QQ and Sina report the
          // user id kept in the platform's database; all three pass the whole result as a JSON
          // string.
          if (Wechat.NAME.equalsIgnoreCase(platform.getName())) {
            JSONObject userInfo = new JSONObject(result);

            try {
              platformSSOListener.onSuccess(platform, userInfo.getString("unionid"),
                  userInfo.toString());
            } catch (Exception e) {

            }

          } else if (QQ.NAME.equalsIgnoreCase(platform.getName())) {
            platformSSOListener.onSuccess(platform, platform.getDb()
                .getUserId(), new JSONObject(result).toString());

          } else if (SinaWeibo.NAME.equalsIgnoreCase(platform.getName())) {
            platformSSOListener.onSuccess(platform, platform.getDb()
                .getUserId(), new JSONObject(result).toString());
          }
        } else {
          platformSSOListener.onSuccess(platform, null, null);
        }
      }

      @Override
      public void onCancel(Platform platform, int action) {
        if (platformSSOListener != null) {
          platformSSOListener.onCancel();
        }
      }

    });
    // Requests the current user's profile, which leads to onComplete, onError or onCancel above.
    platform.showUser(null);
  }

  /**
   * The shorter overloads pass null for each missing argument and end in the nine-argument
   * version.
   */
  public static void showShare(Context context, boolean silent, final ShareContext shareContext) {
    showShare(context, silent, shareContext, null);
  }

  public static void showShare(Context context, boolean silent, final ShareContext shareContext,
      PlatformActionListener listener) {
    showShare(context, silent, shareContext, listener, null);
  }

  public static void showShare(Context context, boolean silent, final ShareContext shareContext,
      PlatformActionListener listener, List<String> broadTarget) {
    showShare(context, silent, shareContext, listener, broadTarget, null, null, null);
  }

  public static void showShare(Context context, boolean silent, final ShareContext shareContext,
      PlatformActionListener listener, List<String> broadTarget,
      final String WechatTitle, final String WechatmomentsTitle, final String WeiboTitle) {
    showShare(context, silent, shareContext, listener, broadTarget, WechatTitle,
        WechatmomentsTitle, WeiboTitle, null);
  }

  /**
   * 分享
   * 
   * @param context 上下文
   */
  public static void showShare(Context context, boolean silent, final ShareContext shareContext,
      PlatformActionListener listener, List<String> broadTarget,
      final String WechatTitle, final String WechatmomentsTitle, final String WeiboTitle,
      final ShareContentCustomizeCallback callback) {

    if (shareContext == null) {
      throw new IllegalArgumentException("必须填写分享内容");
    }

    // Each field of shareContext is copied only when non-empty, so the panel's defaults stay in
    // place for blank fields.
    OnekeyShare oks = new OnekeyShare();
    // 关闭sso授权
    oks.disableSSOWhenAuthorize();

    // 无UI
    oks.setSilent(silent);

    // title标题
    if (!TextUtils.isEmpty(shareContext.title)) {
      oks.setTitle(shareContext.title);
    }
    // text是分享文本
    if (!TextUtils.isEmpty(shareContext.text)) {
      oks.setText(shareContext.text);
    }
    // imageUrl是图片的网络路径
    if (!TextUtils.isEmpty(shareContext.imagePath)) {
      oks.setImageUrl(shareContext.imagePath);
    }
    // imagePath是图片的本地路径
    if (!TextUtils.isEmpty(shareContext.localImagePath)) {
      oks.setImagePath(shareContext.localImagePath);
    }

    // 分享链接
    if (!TextUtils.isEmpty(shareContext.urlPath)) {
      oks.setUrl(shareContext.urlPath);
      // The same link is set as url and as titleUrl, since different platforms read different
      // keys.
      oks.setTitleUrl(shareContext.urlPath);
    }

    if (listener != null) {
      oks.setCallback(listener);
    }

    // Runs per chosen platform just before sharing; it swaps in the per-platform title and a
    // channel-tagged link, then gives the caller's callback the last word.
    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

      @Override
      public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if (platform != null && !TextUtils.isEmpty(platform.getName())) {
          // 更改参数
          HashMap<String, String> params = new HashMap<String, String>();
          if (platform.getName().equalsIgnoreCase("SinaWeibo") && !TextUtils.isEmpty(WeiboTitle)) {
            // Weibo text becomes WeiboTitle with the untagged urlPath appended directly, e.g.
            // "Look" and "/p" give "Look/p".
            paramsToShare.set("text", WeiboTitle + shareContext.urlPath);
          } else
            if (platform.getName().equalsIgnoreCase("WeChat")
                && !TextUtils.isEmpty(WechatTitle)) {
              paramsToShare.set("title", WechatTitle);
            } else
              if (platform.getName().equalsIgnoreCase("WeChatMoments")
                  && !TextUtils.isEmpty(WechatmomentsTitle)) {
                paramsToShare.set("title", WechatmomentsTitle);
              }

          // The lower-cased platform name marks the channel, e.g. "WeChat" gives
          // "/p?shareChannel=wechat".
          params.put("shareChannel", platform.getName().toLowerCase());
          String newUrl = CjjShareUtils.appendParams(shareContext.urlPath, params);

          paramsToShare.set("url", newUrl);
          paramsToShare.set("titleUrl", newUrl);

          if (callback != null) {
            callback.onShare(platform, paramsToShare);
          }
        }

      }
    });

    // Every listed target is hidden from the panel; Sina Weibo is hidden by the literal "weibo",
    // not by PLATFORM_SINA.
    if (broadTarget != null && !broadTarget.isEmpty()) {
      if (broadTarget.contains(PLATFORM_QQ)) {
        oks.addHiddenPlatform(QQ.NAME);
      }
      if (broadTarget.contains("weibo")) {
        oks.addHiddenPlatform(SinaWeibo.NAME);
      }
      if (broadTarget.contains(PLATFORM_WECHAT)) {
        oks.addHiddenPlatform(Wechat.NAME);
      }
      if (broadTarget.contains(PLATFORM_WECHATMOMENTS)) {
        oks.addHiddenPlatform(WechatMoments.NAME);
      }
    }

    // With exactly three targets hidden, the panel is skipped and the first of QQ, Weibo and
    // WeChat that is missing from the list is shared to directly, otherwise WeChat Moments. For
    // example, [QQ, weibo, WeChat] passes all three checks and shares to WeChat Moments.
    if (broadTarget != null && broadTarget.size() == 3) {// 如果是3个
      if (!broadTarget.contains(PLATFORM_QQ)) {
        CjjShareUtils.getInstance(context).shareToSpecificPlatform(shareContext, QQ.NAME, listener);
      } else if (!broadTarget.contains("weibo")) {
        if (!TextUtils.isEmpty(WeiboTitle)) {
          // These assignments overwrite the caller's ShareContext, so they stay visible to the
          // caller after the share.
          shareContext.title = WeiboTitle;
          shareContext.text = WeiboTitle;
          oks.setText(shareContext.text);
        }

        CjjShareUtils.getInstance(context).shareToSpecificPlatform(shareContext, SinaWeibo.NAME,
            listener);
      } else if (!broadTarget.contains(PLATFORM_WECHAT)) {
        if (!TextUtils.isEmpty(WechatTitle)) {
          shareContext.title = WechatTitle;
        }

        CjjShareUtils.getInstance(context).shareToSpecificPlatform(shareContext, Wechat.NAME,
            listener);
      } else {
        if (!TextUtils.isEmpty(WechatmomentsTitle)) {
          shareContext.title = WechatmomentsTitle;
        }
        CjjShareUtils.getInstance(context).shareToSpecificPlatform(shareContext, WechatMoments.NAME,
            listener);
      }

    } else {
      // 启动分享GUI
      oks.show(context);
    }
  }

  /**
   * These share as a web page and leave the platform's listener unchanged.
   */
  public void shareToWechat(ShareContext shareContext) {
    shareToSpecificPlatform(shareContext, Wechat.NAME);
  }

  public void shareToWechatMoments(ShareContext shareContext) {
    shareToSpecificPlatform(shareContext, WechatMoments.NAME);
  }

  private void shareToSpecificPlatform(final ShareContext shareContext,
      String targetPlatform) {
    shareToSpecificPlatform(shareContext, targetPlatform, null);
  }

  /**
   * Any platform name other than WeChatMoments, null included, goes to WeChat.
   */
  public void shareToWechatOrMoments(String platform, String styleType,
      ShareContext shareContext, PlatformActionListener listener) {
    if (PLATFORM_WECHATMOMENTS.equalsIgnoreCase(platform)) {
      shareToWechatMoments(shareContext, styleType, listener);
    } else {
      shareToWechat(shareContext, styleType, listener);
    }
  }

  public void shareToWechat(final ShareContext shareContext, String styleType,
      PlatformActionListener listener) {
    try {
      // styleType is parsed as a ShareSDK share type, which the four-argument overload below
      // applies.
      shareToSpecificPlatform(shareContext, Wechat.NAME,
          Integer.parseInt(styleType), listener);
    } catch (Exception e) {

    }
  }

  public void shareToWechatMoments(final ShareContext shareContext,
      String styleType, PlatformActionListener listener) {
    try {
      shareToSpecificPlatform(shareContext, WechatMoments.NAME,
          Integer.parseInt(styleType), listener);
    } catch (Exception e) {

    }
  }

  /**
   * Only urlPath, title, text and imagePath are used, and localImagePath is ignored; when a
   * listener is given it replaces the platform's current one, such as defaultActionListener,
   * before sharing.
   */
  private void shareToSpecificPlatform(final ShareContext shareContext,
      String targetPlatform, PlatformActionListener listener) {
    HashMap<String, String> params = new HashMap<String, String>();

    params.put("shareChannel", targetPlatform.toLowerCase());
    String newUrl = CjjShareUtils.appendParams(shareContext.urlPath, params);

    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setTitle(shareContext.title);
    sp.setText(shareContext.text);
    sp.setUrl(newUrl);
    sp.setImageUrl(shareContext.imagePath);
    sp.setShareType(Platform.SHARE_WEBPAGE);

    Platform platform = ShareSDK.getPlatform(targetPlatform);
    if (listener != null) {
      platform.setPlatformActionListener(listener);

      platform.share(sp);
    } else {
      platform.share(sp);
    }
  }

  private void shareToSpecificPlatform(final ShareContext shareContext,
      String targetPlatform, int type, PlatformActionListener listener) {
    HashMap<String, String> params = new HashMap<String, String>();

    params.put("shareChannel", targetPlatform.toLowerCase());
    String newUrl = CjjShareUtils.appendParams(shareContext.urlPath, params);

    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setTitle(shareContext.title);
    sp.setText(shareContext.text);
    sp.setUrl(newUrl);
    sp.setImageUrl(shareContext.imagePath);

    // Values below 1 fall back to a web-page share, e.g. "0" gives SHARE_WEBPAGE and "4" is passed
    // through as 4.
    if (type < 1)
      sp.setShareType(Platform.SHARE_WEBPAGE);
    else
      sp.setShareType(type);

    Platform platform = ShareSDK.getPlatform(targetPlatform);
    if (listener != null) {
      platform.setPlatformActionListener(listener);

      platform.share(sp);
    } else {
      platform.share(sp);
    }
  }

  public static void registerAppToWechat(Context context, String appId) {

  }

  public static void unRegisterApp(Context context, String appId) {

  }

  /**
   * Adds every entry as key=value, encoding only the values. With no "?", "/p" and {shareChannel:
   * qq} give "/p?shareChannel=qq"; with one, "/p?a=1" gives "/p?a=1&shareChannel=qq".
   */
  public static String appendParams(String url, Map<String, String> params) {
    if (!TextUtils.isEmpty(url)) {
      StringBuilder sb = new StringBuilder();
      sb.append(url);

      if (url.contains("?")) {
        for (String key : params.keySet()) {
          sb.append("&");
          sb.append(key);
          sb.append("=");
          sb.append(Uri.encode(params.get(key)));
        }
        return sb.toString();
      } else {
        sb.append("?");
        for (String key : params.keySet()) {
          sb.append(key);
          sb.append("=");
          sb.append(Uri.encode(params.get(key)));
          sb.append("&");
        }
        // Removes the trailing "&", or the lone "?" when params is empty, so the URL then comes
        // back unchanged.
        return sb.substring(0, sb.length() - 1);
      }
    }
    // A null or empty url is returned as it came, with no parameters added.
    return url;
  }

  public static void openWechatBizProfile(Context context, String userName, String extMsg) {
    
  }

  /**
   * Installed on WeChat and WeChat Moments by the constructor; it only shows the missing-client
   * toasts and ignores completion and cancellation.
   */
  private PlatformActionListener defaultActionListener = new PlatformActionListener() {

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
      if ("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())
          || "WechatTimelineNotSupportedException".equals(throwable.getClass().getSimpleName())
          || "WechatFavoriteNotSupportedException".equals(throwable.getClass().getSimpleName())) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {
            ToastUtil.show(context, R.string.ssdk_wechat_client_inavailable,
                Toast.LENGTH_SHORT);
          }
        });
      } else if ("QQClientNotExistException".equals(throwable.getClass().getSimpleName())) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {
            ToastUtil.show(context, R.string.ssdk_qq_client_inavailable,
                Toast.LENGTH_SHORT);
          }
        });
      }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

  };

}
