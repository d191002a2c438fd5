package com.valvalio.ech.woxin.model;

/**
 * The upgrade reply: the apk URL (key), the upgrade type (label: "1" none, "2" upgrade) and the
 * upgrade text (value).
 */
public class TripleInfo {
	private String key;
	private String label;
	private String value;

	public void setApkUrl(String apkUrl) {
		this.key = apkUrl;
	}

	public void setType(String type) {
		this.label = type;
	}

	public void setUpdateInfo(String updateInfo) {
		this.value = updateInfo;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
