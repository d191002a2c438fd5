package com.valvalio.ech.woxin.db.dao;

/**
 * A service menu entry: type 0 a native page (url is a class name), 1 a web page, 2 a plug-in app; shown from VERSION_CODE on.
 */
public class ServiceItem {
	private Long id;
	private int categoryId;
	private String name;
	private String title;
	private String image;
	private String url;
	private int type;
	private String needLogin;
	private String browserFlag;
	private String status;
	private String plugId;
	private String plugName;
	private String entry;
	private String downloadUrl;
	private int versionCode;
	private String versionName;
	private Integer sortOrder;

	public ServiceItem() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}

	public String getBrowserFlag() {
		return browserFlag;
	}

	public void setBrowserFlag(String browserFlag) {
		this.browserFlag = browserFlag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPlugId() {
		return plugId;
	}

	public void setPlugId(String plugId) {
		this.plugId = plugId;
	}

	public String getPlugName() {
		return plugName;
	}

	public void setPlugName(String plugName) {
		this.plugName = plugName;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	/** The link the entry opens: a URL or a class name. */
	public String getLink() {
		return url;
	}

	/** The login request code of the entry is its id. */
	public long getRequestCode() {
		return id != null ? id.longValue() : 0;
	}
}
