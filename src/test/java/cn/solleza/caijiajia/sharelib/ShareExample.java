package cn.solleza.caijiajia.sharelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What an app does with the library, on a Robolectric Activity with the WeChat and QQ apps
 * installed: mvn -B test -Dtest=ShareExample
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    for (String name : new String[] { "com.tencent.mm", "com.tencent.mobileqq" }) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      shadowOf(activity.getPackageManager()).installPackage(info);
    }
    CjjShareUtils utils = CjjShareUtils.getInstance(activity);

    // One listener serves both logins, and a Weixin login reports the unionid as its user id.
    PlatformSSOListener loginListener = new PlatformSSOListener() {

      @Override
      public void onSuccess(Platform plat, String userId, String jsonUserInfo) {
        System.out.println("login " + plat.getName() + ": userId=" + userId + " json="
            + jsonUserInfo);
      }

      @Override
      public void onError(Throwable throwable) {
        System.out.println("login error: " + throwable);
      }

      @Override
      public void onCancel() {
        System.out.println("login cancelled");
      }
    };
    utils.login("QQ", loginListener);
    utils.login("Weixin", loginListener);

    PlatformActionListener shareListener = new PlatformActionListener() {

      @Override
      public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        System.out.println("shared to " + platform.getName() + ": title=" + result.get("title")
            + " text=" + result.get("text") + " url=" + result.get("url"));
      }

      @Override
      public void onError(Platform platform, int action, Throwable throwable) {
        System.out.println("share error on " + platform.getName() + ": " + throwable);
      }

      @Override
      public void onCancel(Platform platform, int action) {
        System.out.println("share cancelled on " + platform.getName());
      }
    };
    ShareContext sc = new ShareContext();
    sc.title = "今日菜价";
    sc.text = "白菜降价了";
    sc.imagePath = "http://example.com/logo.png";
    sc.urlPath = "http://example.com/price?day=1";
    // The target is matched in any case, as the tests show with "wechatmoments". Style "0" gives a
    // web-page share.
    utils.shareToWechatOrMoments("WeChatMoments", "0", sc, shareListener);

    // Silent, and the null list hides nothing, so the chooser lists all four platforms.
    CjjShareUtils.showShare(activity, true, sc, shareListener, null, "微信标题", "朋友圈标题",
        "微博：");
    ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    System.out.println("chooser: " + java.util.Arrays.toString(chooser.getItems()));
    // Item 3 is SinaWeibo, which needs no client app and shares at once because the chooser is
    // silent.
    chooser.clickOnItem(3);
  }
}
