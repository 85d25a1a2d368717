/*
 * Callback for CjjShareUtils.login, reporting the user id and JSON profile, an error, or
 * cancellation.
 */
package cn.solleza.caijiajia.sharelib;

import cn.sharesdk.framework.Platform;

public interface PlatformSSOListener {

	void onSuccess(Platform plat, String userId, String jsonUserInfo);

	void onError(Throwable throwable);

	void onCancel();

}
