/*
 * Lets a response delegate learn which cache entry a CacheResponseHandler used and whether its
 * data counted as a cache hit.
 */
package com.valvalio.ech.woxin.net.cache;

import com.valvalio.ech.woxin.db.dao.localdb.CacheEntry;

/**
 * 网络请求接口缓存信息接口
 */
public interface CacheListener {

    void onCacheHitChanged(boolean isFromCache);

    void onCacheEntry(CacheEntry entry);
}
