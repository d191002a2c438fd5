/*
 * Shares text, images, web pages and music through ShareSDK to WeChat friends or Moments, to Sina
 * Weibo and by SMS, and shares plain text through the system share chooser. Callers take the
 * single instance from getInstance and call a ByMode method. That method stores the caller's
 * handler in the shared handler field and routes the mode number to a private builder. Each
 * builder validates its varargs, fills the platform's ShareParams and calls Platform.share with
 * the one ShareListener, whose results return through ShareCallback as 1000, 1001 or 1002 to the
 * most recently stored handler. Invalid input ends in a "分享失败" toast.
 */
package com.valvalio.ech.woxin.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

public class ShareHelper {
	/**
	 * Log tag that ShareCallback also uses when it logs error messages.
	 */
	public static final String TAG = ShareHelper.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares the
	 * handler and context fields.
	 */
	private static ShareHelper instance = null;
	/**
	 * Set by each builder after the null-activity check; shareWebPage reads it to load the
	 * fallback launcher icon.
	 */
	private Context context;
	/**
	 * Package-private so ShareCallback can post results to it. Each ByMode call with a non-null
	 * handler replaces it, so only the latest caller hears about later results.
	 */
	Handler handler;
	/**
	 * One listener serves every platform; it passes results to callback, which reads handler when
	 * each result is delivered.
	 */
	PlatformActionListener listener = new ShareListener(this);

	Handler.Callback callback = new ShareCallback(this);

	/**
	 * Expects title then image; true targets WeChat friends, false targets Moments. Fewer than two
	 * arguments, or any empty one (including unused extras), gives a failure toast and no share.
	 */
	private void shareImage(boolean paramBoolean, Context paramActivity, String... paramVarArgs) {

		if ((paramActivity == null) || (paramVarArgs.length < 2)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		for (int i = 0; i < paramVarArgs.length; i++) {
			if (TextUtils.isEmpty(paramVarArgs[i])) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}
		context = paramActivity;

		String title = paramVarArgs[0];
		String imagePath = paramVarArgs[1];
		WechatHelper.ShareParams shareParams = null;
		if (paramBoolean) {
			shareParams = new Wechat.ShareParams();
		} else {
			shareParams = new WechatMoments.ShareParams();
		}
		shareParams.title = title;
		if (imagePath.contains("http://") || imagePath.contains("https://")) {
			shareParams.imageUrl = imagePath;
		} else {
			shareParams.imagePath = imagePath;
		}
		// The share type equals the mode number that routes here from shareWechatByMode, as it
		// does in the text, web page and music builders.
		shareParams.setShareType(2);
		Platform platform = null;
		if (paramBoolean) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		}
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	/**
	 * Runs the same checks as shareImage, but the first argument becomes the Weibo text rather
	 * than a title, and there is no friends or Moments choice.
	 */
	private void shareWeiboImage(Context paramActivity, String... paramVarArgs) {

		if ((paramActivity == null) || (paramVarArgs.length < 2)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}
		context = paramActivity;

		for (int i = 0; i < paramVarArgs.length; i++) {
			if (TextUtils.isEmpty(paramVarArgs[i])) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}
		String title = paramVarArgs[0];
		String imagePath = paramVarArgs[1];
		SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
		shareParams.text = title;
		if (imagePath.contains("http://") || imagePath.contains("https://")) {
			((SinaWeibo.ShareParams) shareParams).imageUrl = imagePath;
		} else {
			((SinaWeibo.ShareParams) shareParams).imagePath = imagePath;
		}
		((SinaWeibo.ShareParams) shareParams).setShareType(2);
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	/**
	 * Expects title, text, image, music URL and page URL, and all five must be non-empty.
	 */
	private void shareMusic(boolean paramBoolean, Context paramActivity, String... paramVarArgs) {
		if ((paramActivity == null) || (paramVarArgs.length < 5)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		context = paramActivity;

		for (int i = 0; i < paramVarArgs.length; i++) {
			if (TextUtils.isEmpty(paramVarArgs[i])) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}

		String title = paramVarArgs[0];
		String text = paramVarArgs[1];
		String imagePath = paramVarArgs[2];
		String musicUrl = paramVarArgs[3];
		String url = paramVarArgs[4];
		WechatHelper.ShareParams shareParams = null;
		if (paramBoolean) {
			shareParams = new Wechat.ShareParams();
		} else {
			shareParams = new WechatMoments.ShareParams();
		}
		shareParams.title = title;
		if (imagePath.contains("http://") || imagePath.contains("https://")) {
			shareParams.imageUrl = imagePath;
		} else {
			shareParams.imagePath = imagePath;
		}
		shareParams.text = text;
		if (musicUrl.contains("http://") || musicUrl.contains("https://")) {
			shareParams.musicUrl = musicUrl;
		} else {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}
		if (url.contains("http://") || url.contains("https://")) {
			shareParams.url = url;
		}
		shareParams.setShareType(5);
		Platform platform = null;
		if (paramBoolean) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		}
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	public void shareNoop(Context paramActivity, String... paramVarArgs) {
	}

	/**
	 * The loop skips the last argument, so with two arguments only the title must be non-empty,
	 * and with three the address may be empty; without a third argument the address stays null.
	 * The handler is not set here, and ShareListener drops SMS results, so callers get no result
	 * message.
	 */
	public void shareSms(Context paramActivity, String... paramVarArgs) {
		if ((paramActivity == null) || (paramVarArgs.length < 2)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		context = paramActivity;

		for (int i = 0; i < paramVarArgs.length - 1; i++) {
			if (TextUtils.isEmpty(paramVarArgs[i])) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}
		String title = paramVarArgs[0];
		String text = paramVarArgs[1];
		ShortMessage.ShareParams shareParams = new ShortMessage.ShareParams();
		shareParams.address = paramVarArgs.length > 2 ? paramVarArgs[2] : null;
		shareParams.title = title;
		shareParams.text = text;
		shareParams.setShareType(1);
		Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	/**
	 * Mode 1 shares text by SMS, mode 2 goes to shareNoop, and any other mode does nothing.
	 */
	public void shareSmsByMode(Handler paramHandler, Context paramActivity, int paramInt,
			String... paramVarArgs) {
		switch (paramInt) {
			case 1: // 文本
				shareSms(paramActivity, paramVarArgs);
				break;
			case 2: // 图片
				shareNoop(paramActivity, paramVarArgs);
				break;

			default:
				break;
		}
	}

	/**
	 * Expects title then text, both non-empty; any extra arguments must also be non-empty but are
	 * otherwise ignored.
	 */
	private void shareText(boolean paramBoolean, Context paramActivity, String... paramVarArgs) {
		if ((paramActivity == null) || (paramVarArgs.length < 2)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		context = paramActivity;

		for (int i = 0; i < paramVarArgs.length; i++) {
			if (TextUtils.isEmpty(paramVarArgs[i])) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}
		String title = paramVarArgs[0];
		String text = paramVarArgs[1];
		WechatHelper.ShareParams shareParams = null;
		if (paramBoolean) {
			shareParams = new Wechat.ShareParams();
		} else {
			shareParams = new WechatMoments.ShareParams();
		}
		shareParams.title = title;
		shareParams.text = text;
		shareParams.setShareType(1);
		Platform platform = null;
		if (paramBoolean) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		}
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	/**
	 * Opens the system chooser with the first string as subject and chooser title and the second
	 * as the body; if either is empty a failure toast appears. It bypasses ShareSDK, so no handler
	 * message follows.
	 */
	public void shareTextIntent(String paramString1, String paramString2, Context paramActivity) {
		if (paramActivity == null) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		if ((!TextUtils.isEmpty(paramString2)) && (!TextUtils.isEmpty(paramString1))) {
			Intent localIntent = new Intent(Intent.ACTION_SEND);
			localIntent.setType("text/plain");
			localIntent.putExtra(Intent.EXTRA_SUBJECT, paramString1);
			localIntent.putExtra(Intent.EXTRA_TEXT, paramString2);
			paramActivity.startActivity(Intent.createChooser(localIntent, paramString1));
			return;
		}
		MainApplication.getInstance().showShortToast("分享失败");
	}

	/**
	 * A null handler skips the share entirely, with no toast. The handler is stored before the
	 * builder runs so that ShareCallback can reach it when the result arrives. Modes other than 1,
	 * 2, 4 and 5 are ignored.
	 */
	public void shareWechatByMode(boolean paramBoolean, Handler paramHandler, Context paramActivity,
			int paramInt, String... paramVarArgs) {
		switch (paramInt) {
			case 1: // 文本
				if (paramHandler != null) {
					handler = paramHandler;
					shareText(paramBoolean, paramActivity, paramVarArgs);
				}
				break;
			case 2: // 图片
				if (paramHandler != null) {
					handler = paramHandler;
					shareImage(paramBoolean, paramActivity, paramVarArgs);
				}
				break;
			case 4: // 网页
				if (paramHandler != null) {
					handler = paramHandler;
					shareWebPage(paramBoolean, paramActivity, paramVarArgs);
				}
				break;
			case 5: // 音乐
				if (paramHandler != null) {
					handler = paramHandler;
					shareMusic(paramBoolean, paramActivity, paramVarArgs);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Works like shareWechatByMode but supports only mode 1 (text) and mode 2 (image).
	 */
	public void shareWeiboByMode(Handler paramHandler, Context paramActivity, int paramInt,
			String... paramVarArgs) {
		switch (paramInt) {
			case 1: // 文本
				if (paramHandler != null) {
					handler = paramHandler;
					shareWeiboText(paramActivity, paramVarArgs);
				}
				break;
			case 2: // 图片
				if (paramHandler != null) {
					handler = paramHandler;
					shareWeiboImage(paramActivity, paramVarArgs);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Only the first argument is shared as the Weibo text, yet every argument must be non-empty.
	 */
	private void shareWeiboText(Context paramActivity, String... paramVarArgs) {

		if ((paramActivity == null) || (paramVarArgs.length < 1)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		context = paramActivity;

		for (int i = 0; i < paramVarArgs.length; i++) {
			if (TextUtils.isEmpty(paramVarArgs[i])) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}
		String s = paramVarArgs[0];
		SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
		shareParams.text = s;
		((SinaWeibo.ShareParams) shareParams).setShareType(1);
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	/**
	 * Expects title, text, image and page URL. The image may be empty, in which case the launcher
	 * icon is sent as bitmap data using the context set below.
	 */
	private void shareWebPage(boolean paramBoolean, Context paramActivity, String... paramVarArgs) {
		if ((paramActivity == null) || (paramVarArgs.length < 4)) {
			MainApplication.getInstance().showShortToast("分享失败");
			return;
		}

		context = paramActivity;

		// 图片(下标2)可以为空
		for (int i = 0; i < paramVarArgs.length; i++) {
			// For example, {"T", "D", "", url} passes, while an empty title or text fails; any
			// index past 3 must also be non-empty.
			if ((TextUtils.isEmpty(paramVarArgs[i])) && (i != 2)) {
				MainApplication.getInstance().showShortToast("分享失败");
				return;
			}
		}

		String title = paramVarArgs[0];
		String text = paramVarArgs[1];
		String imagePath = paramVarArgs[2];
		String url = paramVarArgs[3];
		WechatHelper.ShareParams shareParams = null;
		if (paramBoolean) {
			shareParams = new Wechat.ShareParams();
		} else {
			shareParams = new WechatMoments.ShareParams();
		}
		shareParams.title = title;
		if (TextUtils.isEmpty(imagePath)) {
			shareParams.imageData = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.ic_launcher)).getBitmap();
		} else if (imagePath.contains("http://") || imagePath.contains("https://")) {
			shareParams.imageUrl = imagePath;
		} else {
			shareParams.imagePath = imagePath;
		}
		shareParams.text = text;
		if (url.contains("http://") || url.contains("https://")) {
			shareParams.url = url;
		}

		shareParams.setShareType(4);
		Platform platform = null;
		if (paramBoolean) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		}
		platform.setPlatformActionListener(listener);
		platform.share(shareParams);
	}

	/*** 私有构造函数 */
	private ShareHelper() {
	}

	/**
	 * Returns the one shared instance; the private constructor makes this the only way to get one.
	 */
	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

}
