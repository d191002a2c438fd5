/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: SinaWeibo, sharing to Sina Weibo. No Weibo
 * account can sign in on this host, so a share ends as cancelled.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
		public String text;
		public String imageUrl;
		public String imagePath;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
