/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: Wechat, sharing to a WeChat friend. No
 * WeChat client is installed on this host, so a share ends with WechatClientNotExistException.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatHelper;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public static class ShareParams extends WechatHelper.ShareParams {
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable shareError() {
		return new WechatClientNotExistException();
	}
}
