/*
 * Stand-in for the ShareSDK sharing and sign-in SDK: the error a WeChat share ends with when no
 * WeChat client is installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
