/*
 * Binder interface for the push service's remote calls; PushServiceStub decodes each incoming
 * transaction and dispatches it to these methods.
 */
package com.service.pushservice;

import android.os.IInterface;

public abstract interface IPushService extends IInterface {
	String getState();

	void showMessage(String contentId, String title, String content, String url, String telNumber);

	void bindAlias(String alias);

	void showNotification(String ticker, CustomRemoteViews remoteViews);

	void reportMessage(String contentId, String url, String msgCategory, String packageName, String type);

	void setBadge(String pkgName, int number);
	
	void clearAlias();
}
