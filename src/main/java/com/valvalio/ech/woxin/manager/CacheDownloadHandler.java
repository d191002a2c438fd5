/*
 * Receives the outcome of UrlCache's download into its cache file. key must be set before the
 * request starts; the a overload without a Throwable saves it as the welcome picture id, which
 * UrlCache.load then compares against, while the Throwable overload records nothing.
 */
package com.valvalio.ech.woxin.manager;

import com.valvalio.ech.woxin.utils.AppPrefs;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.c.a.a.p;

import java.io.File;

import org.apache.http.Header;

 class CacheDownloadHandler extends p {
	
	private int key;
	final UrlCache owner;
	
	public CacheDownloadHandler(UrlCache owner, File file) {
		super(file);
		this.owner = owner;
	}
	
	public void setKey(int key) {
		this.key = key;
	}

	@Override
	public void a(int statusCode, Header[] header, Throwable t,
			File response) {
	}

	@Override
	public void a(int statusCode, Header[] header, File response) {
		LogUtils2.info(UrlCache.TAG, "=======onSuccess=========");
		AppPrefs.getInstance().setWelcomePicId(key);
	}
}
