/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: PlatformActionListener, told how an action
 * on a platform (share, sign-in) ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable error);

	void onCancel(Platform platform, int action);
}
