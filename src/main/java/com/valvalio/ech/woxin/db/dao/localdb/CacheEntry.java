package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * A cached reply: the request (url and params, its hash is the id), when it was stored, how long it stays valid and the reply text.
 */
public class CacheEntry {
	private Long id;
	private String url;
	private String params;
	private Long cacheTime;
	private Long cacheDuration;
	private String data;

	public CacheEntry() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(Long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public Long getCacheDuration() {
		return cacheDuration;
	}

	public void setCacheDuration(Long cacheDuration) {
		this.cacheDuration = cacheDuration;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setId(int id) {
		this.id = Long.valueOf(id);
	}

	/** When the reply was stored; now if it has not been. */
	public long getUpdateTime() {
		return cacheTime != null ? cacheTime.longValue() : System.currentTimeMillis();
	}
}
