/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: WechatHelper, holding the share parameters
 * of the two WeChat platforms.
 */
package cn.sharesdk.wechat.utils;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class WechatHelper {

	public static class ShareParams extends Platform.ShareParams {
		public String title;
		public String text;
		public String imageUrl;
		public String imagePath;
		public Bitmap imageData;
		public String musicUrl;
		public String url;
	}
}
