package cn.solleza.caijiajia.sharelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CjjShareUtilsTest {

  /**
   * Has no query, so an appended channel starts with "?", as in URL + "?shareChannel=wechat".
   */
  private static final String URL = "http://a.cn/p";

  private Activity activity;
  /**
   * JUnit builds a new test object for each test, so calls starts empty every time.
   */
  private final Recorder recorder = new Recorder();

  @Before
  public void setUp() {
    // Resets the static singleton so getInstance binds to this test's Activity instead of
    // returning an instance left over from an earlier test.
    CjjShareUtils.instance = null;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** Puts the WeChat and QQ apps on the device. */
  private void installClients() {
    for (String name : new String[] { "com.tencent.mm", "com.tencent.mobileqq" }) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      shadowOf(activity.getPackageManager()).installPackage(info);
    }
  }

  private static ShareContext shareContext() {
    ShareContext sc = new ShareContext();
    sc.title = "T";
    sc.text = "X";
    sc.imagePath = "http://a.cn/i.png";
    sc.urlPath = URL;
    return sc;
  }

  @Test
  public void getInstanceIsSharedAndToastsMissingWechat() {
    CjjShareUtils utils = CjjShareUtils.getInstance(activity);
    // A second call with another Activity still returns the first instance, so later contexts are
    // ignored.
    assertSame(utils, CjjShareUtils.getInstance(new Activity()));

    utils.shareToWechat(shareContext());
    // Runs whatever was posted to the main looper, so the toast exists before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.ssdk_wechat_client_inavailable),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void loginReportsUserIdAndProfile() throws Exception {
    installClients();
    CjjShareUtils utils = CjjShareUtils.getInstance(activity);
    for (String name : new String[] { "QQ", "Sina" }) {
      utils.login(name, recorder);
      assertEquals(recorder.platform.getDb().getUserId(), recorder.userId);
      assertEquals(recorder.userId, new JSONObject(recorder.json).getString("userID"));
    }

    utils.login("Weixin", recorder);
    assertEquals(Wechat.NAME, recorder.platform.getName());
    assertEquals(new JSONObject(recorder.json).getString("unionid"), recorder.userId);
    assertNotEquals(recorder.platform.getDb().getUserId(), recorder.userId);
  }

  @Test
  public void loginDropsTheStoredAuthorization() {
    installClients();
    CjjShareUtils utils = CjjShareUtils.getInstance(activity);
    utils.login("QQ", recorder);
    String first = recorder.userId;
    utils.login("QQ", recorder);
    assertNotEquals(first, recorder.userId);
  }

  @Test
  public void loginWithoutClientToastsAndReportsError() {
    CjjShareUtils.getInstance(activity).login("QQ", recorder);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.ssdk_qq_client_inavailable),
        ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("error QQClientNotExistException"), recorder.calls);
  }

  @Test
  public void showShareCustomizesThePickedPlatform() {
    installClients();
    CjjShareUtils.getInstance(activity);
    final List<String> seen = new ArrayList<String>();
    ShareContentCustomizeCallback callback = new ShareContentCustomizeCallback() {

      @Override
      public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        seen.add(platform.getName());
        paramsToShare.set("url", "mine");
      }
    };
    // Hides "QQ", so the chooser keeps the other three entries of ShareSDK.NAMES in order. The
    // three titles are for WeChat, Moments and Weibo.
    CjjShareUtils.showShare(activity, true, shareContext(), recorder, Arrays.asList("QQ"),
        "WT", "MT", "BT", callback);

    AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
    assertArrayEquals(new String[] { "Wechat", "WechatMoments", "SinaWeibo" },
        shadowOf(chooser).getItems());
    // Silent, so picking Wechat shares at once. The title is the WeChat title and titleUrl gets
    // the wechat channel, but url is "mine" because the caller's callback ran on the picked
    // platform and its set replaced the value.
    shadowOf(chooser).clickOnItem(0);
    assertEquals("WT", recorder.result.get("title"));
    assertEquals("X", recorder.result.get("text"));
    assertEquals("mine", recorder.result.get("url"));
    assertEquals(URL + "?shareChannel=wechat", recorder.result.get("titleUrl"));

    // Not silent: the edit page comes before the share.
    CjjShareUtils.showShare(activity, false, shareContext(), recorder, null, "WT", "MT", "BT");
    // With nothing hidden, item 3 is SinaWeibo. Because the share is not silent, the edit page
    // opens and calls still holds only the earlier WeChat share.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
    assertEquals(Arrays.asList("complete Wechat"), recorder.calls);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("T", recorder.result.get("title"));
    // Weibo keeps the plain title and instead puts the Weibo prefix plus the bare URL in the text.
    assertEquals("BT" + URL, recorder.result.get("text"));
    assertEquals(URL + "?shareChannel=sinaweibo", recorder.result.get("url"));
    assertEquals(Arrays.asList("Wechat"), seen);
  }

  @Test
  public void showShareWithThreeHiddenSharesStraightToTheFourth() {
    installClients();
    CjjShareUtils.getInstance(activity);
    // The caller's spellings "weibo" and "WeChat" still hide SinaWeibo and Wechat. That leaves
    // only WechatMoments, which is shared without a chooser and gets the Moments title.
    CjjShareUtils.showShare(activity, true, shareContext(), recorder,
        Arrays.asList("QQ", "weibo", "WeChat"), "WT", "MT", "BT");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(Arrays.asList("complete WechatMoments"), recorder.calls);
    assertEquals("MT", recorder.result.get("title"));
    assertEquals(URL + "?shareChannel=wechatmoments", recorder.result.get("url"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void showShareWithoutContentThrows() {
    CjjShareUtils.showShare(activity, true, null);
  }

  @Test
  public void directSharesAreWebPagesWithTheirChannel() {
    installClients();
    CjjShareUtils utils = CjjShareUtils.getInstance(activity);
    ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(recorder);
    ShareSDK.getPlatform(WechatMoments.NAME).setPlatformActionListener(recorder);

    utils.shareToWechat(shareContext());
    assertEquals(URL + "?shareChannel=wechat", recorder.result.get("url"));
    assertEquals(Platform.SHARE_WEBPAGE, recorder.result.get("shareType"));
    utils.shareToWechatMoments(shareContext());
    assertEquals(URL + "?shareChannel=wechatmoments", recorder.result.get("url"));
    assertEquals(Arrays.asList("complete Wechat", "complete WechatMoments"), recorder.calls);
  }

  @Test
  public void styledShareTakesStyleTypeAsShareType() {
    installClients();
    CjjShareUtils utils = CjjShareUtils.getInstance(activity);
    // Style "2" becomes shareType 2 for a lowercase Moments target.
    utils.shareToWechatOrMoments("wechatmoments", "2", shareContext(), recorder);
    assertEquals(2, recorder.result.get("shareType"));
    // "QQ" is not a Moments name, so the share goes to Wechat, and style "0" gives SHARE_WEBPAGE.
    utils.shareToWechatOrMoments("QQ", "0", shareContext(), recorder);
    assertEquals(Platform.SHARE_WEBPAGE, recorder.result.get("shareType"));
    assertEquals("T", recorder.result.get("title"));
    utils.shareToWechatOrMoments(null, "abc", shareContext(), recorder);
    // The third call, with a null target and a non-numeric style, reports nothing to the recorder,
    // so calls keeps only two entries.
    assertEquals(Arrays.asList("complete WechatMoments", "complete Wechat"), recorder.calls);
  }

  @Test
  public void appendParamsAddsEncodedValues() {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("k", "a b");
    // Joins with "&" when the URL already has a query and with "?" otherwise, and a space is
    // encoded as %20. An empty URL stays empty, and an empty map leaves the URL unchanged.
    assertEquals("a?x=1&k=a%20b", CjjShareUtils.appendParams("a?x=1", params));
    assertEquals("a?k=a%20b", CjjShareUtils.appendParams("a", params));
    assertEquals("", CjjShareUtils.appendParams("", params));
    assertEquals("a", CjjShareUtils.appendParams("a", Collections.<String, String>emptyMap()));
  }

  /** Records what the library reports to a caller's listeners. */
  static class Recorder implements PlatformActionListener, PlatformSSOListener {

    /**
     * Each entry is "complete " plus the platform name, "error " plus the exception's simple class
     * name, or "cancel".
     */
    final List<String> calls = new ArrayList<String>();
    Platform platform;
    HashMap<String, Object> result;
    String userId;
    String json;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
      calls.add("complete " + platform.getName());
      this.result = result;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
      // Platform errors and cancels are forwarded to the SSO-style methods, so both listener kinds
      // log in one format.
      onError(throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
      onCancel();
    }

    @Override
    public void onSuccess(Platform platform, String userId, String json) {
      // Keeps only the latest login, so each assertion must follow its own login call.
      this.platform = platform;
      this.userId = userId;
      this.json = json;
    }

    @Override
    public void onError(Throwable throwable) {
      calls.add("error " + throwable.getClass().getSimpleName());
    }

    @Override
    public void onCancel() {
      calls.add("cancel");
    }
  }
}
