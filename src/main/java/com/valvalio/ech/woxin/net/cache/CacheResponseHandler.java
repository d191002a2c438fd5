/*
 * Wraps another response handler and keeps its successful replies in a local database table, keyed
 * by the CacheEntry id. serveFromCache reads the row, judges freshness from its stored time and
 * duration, and replays any stored data through the same success callback that network replies
 * use. That callback stores a body only when it is not a replay and isSuccessResponse accepts it.
 * The fromCache flag links the two paths.
 */
package com.valvalio.ech.woxin.net.cache;

import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.CacheEntry;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.ReqCacheDao;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.c.a.a.al;
import com.c.a.a.h;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展响应回调以支持缓存功能, 缓存匹配依据请求地址和请求参数.
 */
public class CacheResponseHandler extends h {

	// 是否来自缓存
	protected boolean fromCache;
	/**
	 * Receives every callback; when it is null, both callbacks do nothing.
	 */
	protected h delegate;
	protected CacheEntry entry;
	/**
	 * When true, stored rows are never treated as fresh or replayed, but successful network
	 * replies are still stored.
	 */
	protected boolean noCache;
	/**
	 * Set only when the delegate itself implements CacheListener.
	 */
	private CacheListener listener;

	public CacheResponseHandler(h delegate, CacheEntry entry, boolean noCache) {
		this(delegate, entry, noCache, "UTF-8");
	}

	public CacheResponseHandler(h delegate, CacheEntry cacheBean, boolean noCache, String charset) {
		super();
		this.b(charset);
		this.delegate = delegate;
		this.entry = cacheBean;
		this.noCache = noCache;
		if (delegate != null && delegate instanceof CacheListener) {
			this.listener = (CacheListener) delegate;
		}
	}

	private CacheEntry queryCacheEntry() {
		QueryBuilder<CacheEntry> qb = DaoManager.getInstance().getReqCacheDao().queryBuilder();
		// Matches on the entry's id; unique() returns null when no row exists.
		qb.where(ReqCacheDao.Properties.Id.eq(entry == null ? "" : entry.getId()));
		return qb.unique();
	}

	/**
	 * 从DB缓存中更新缓存状态
	 */
	public void refreshCacheState() {
		CacheEntry queryBean = queryCacheEntry();
		if (queryBean == null) {
			fromCache = false;
		} else {
			// A row missing either value counts as stale, but its data is still copied into entry
			// below, so serveFromCache can replay it.
			if (queryBean.getCacheTime() == null || queryBean.getCacheDuration() == null) {
				fromCache = false;
			}
			// 同步缓存实体的缓存时间和缓存数据
			if (entry != null) {
				// With no row, entry keeps whatever time and data it already held.
				entry.setCacheTime(queryBean.getCacheTime());
				entry.setData(queryBean.getData());
			}
			if (noCache) {
				fromCache = false;
			} else if (queryBean.getCacheTime() != null && queryBean.getCacheDuration() != null) {
				// Fresh while now is at most stored time plus duration: stored at 1000 ms with
				// duration 500 stays fresh up to and including 1500 ms.
				Long expiredMs = queryBean.getCacheTime() + queryBean.getCacheDuration();
				fromCache = System.currentTimeMillis() <= expiredMs;
			}
		}
	}

	/**
	 * Success path for both network replies and cache replays. A 204 returns at once without
	 * reaching the delegate. Otherwise the body is stored with the current time when it is not a
	 * replay and passes isSuccessResponse, and then the delegate gets the unchanged bytes.
	 */
	@Override
	public void a(int rcodeCode, Header[] headers, byte[] responseBody) {
		// avoid NPE if delegate is null
		if (rcodeCode == 204) {
			return;
		}
		if (delegate != null) {
			// 如果不是从缓存中获取
			String data = al.a(responseBody, g());
			// fromCache is true during a replay and after a fresh hit, so those bodies are not
			// written back. A stale hit leaves it false, so the network reply refreshes the row.
			if (!fromCache && entry != null && isSuccessResponse(data)) {
				// 更新缓存内容
				entry.setCacheTime(System.currentTimeMillis());
				entry.setData(data);
				// 加入缓存
				DaoManager.getInstance().getReqCacheDao().insertOrReplace(entry);
				if (listener != null) {
					listener.onCacheEntry(entry);
					// false because this data has just come from the network.
					listener.onCacheHitChanged(false);
				}
			}
			// 设置数据
			delegate.a(rcodeCode, headers, responseBody);
			if (fromCache) {
				LogUtils2.info("HttpCacheResponseHandler", "cache=====:" + entry.getId() + "-" + entry.getUrl() + "-" + entry.getParams() + "-" + entry.getCacheTime() + "-" + entry.getCacheDuration() + "-" + entry.getData());
			} else {
				LogUtils2.info("HttpCacheResponseHandler", "http=====:" + e() + "-" + data);
			}
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (delegate != null) {
			delegate.a(statusCode, headers, responseBody, error);
		}
	}

	/**
	 * <b>Description</b>: 根据json请求解析请求是否成功
	 *
	 * @param cacheResult
	 * @return true 请求成功
	 */
	public boolean isSuccessResponse(String cacheResult) {
		// Success means the first key of the root object holds an object whose resultCode is "1":
		// {"r":{"resultCode":"1"}} gives true. Empty input, or text that is not a JSON object,
		// gives false.
		if (cacheResult != null && cacheResult.length() > 0) {
			try {
				JSONObject rootJson = new JSONObject(cacheResult);
				Iterator<?> it = rootJson.keys();
				String key = null;
				// Only the first key the iterator yields is checked.
				if (it.hasNext()) {
					key = (String) it.next();
				}
				// 解析指定节点
				if (!TextUtils.isEmpty(key)) {
					JSONObject appendObj = JsonUtils.getJSONObject(rootJson, key);

					String resultCode = JsonUtils.getString(appendObj, "resultCode");
					if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
						return true;
					}
				}
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean serveFromCache() {
		// Re-reads the row on every call, so freshness reflects the database at that moment.
		refreshCacheState();
		if (delegate != null && entry != null) {
			String data = entry.getData();
			// Stored data is replayed even when stale; the caller then gets false back and also
			// sends the network request, so the delegate can receive two replies.
			if (!noCache && data != null && !"".equals(data.trim())) {
				if (listener != null) {
					listener.onCacheEntry(entry);
					// Reports the real freshness, before the flag is forced below.
					listener.onCacheHitChanged(fromCache);
				}
				boolean hit = fromCache;
				// Forced true so the replay is not stored again by a(), then restored in finally
				// so the return value is the real freshness.
				fromCache = true;
				try {
					// Replayed as status 200 with null headers.
					a(200, null, data.getBytes(g()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} finally {
					fromCache = hit;
				}
			}
		}
		return fromCache;
	}
}
