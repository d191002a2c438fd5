/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: ShortMessage, sharing by SMS. No message is
 * sent on this host, so a share ends as cancelled.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public static class ShareParams extends Platform.ShareParams {
		public String address;
		public String title;
		public String text;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
