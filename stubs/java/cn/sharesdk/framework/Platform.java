/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: Platform, one sharing target (WeChat, WeChat
 * Moments, Sina Weibo, SMS). No platform client or account exists on this host, so no share is
 * ever done: share() reports the end through the listener on the main looper, by default as
 * cancelled; a platform may report an error instead (see Wechat).
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	/** The action code of a share. */
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public static class ShareParams {

		int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Throwable error = shareError();
				if (error != null) {
					target.onError(Platform.this, ACTION_SHARE, error);
				} else {
					target.onCancel(Platform.this, ACTION_SHARE);
				}
			}
		});
	}

	/** Why a share cannot be done here, or null when it ends as cancelled. */
	protected Throwable shareError() {
		return null;
	}
}
