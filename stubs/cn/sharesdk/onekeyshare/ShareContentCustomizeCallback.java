// Stand-in for ShareSDK's one-key share (no registry here serves it): edits a platform's share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

  void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
