/*
 * Configuration for one service entry: text fields such as title, subtitle, code, type, URL, icon,
 * hint, tip, label, extra, note and action, plus enabled and required flags. Each member reads or
 * writes one field without checks. Code, type and URL have only setters here; the other text
 * fields have both a getter and a setter.
 */
package com.valvalio.ech.woxin.model;

public class ServiceConfig {
	private String title;
	
	public void setCode(String code) {
		this.code = code;

	}

	/**
	 * Both booleans default to false, so a config is disabled and optional until set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSubtitle() {
		return subtitle;
	}

	private String subtitle;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setType(String type) {
		this.type = type;
	}

	private String code;

	private boolean enabled;

	public String getIcon() {
		return icon;
	}

	private String type;
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHint() {
		return hint;
	}

	public String getTip() {
		return tip;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getExtra() {
		return extra;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getNote() {
		return note;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAction() {
		return action;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public boolean isRequired() {
		return required;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Text fields default to null until their setters run.
	 */
	private String icon;
	private String hint;
	private String tip;
	private String label;
	private String extra;
	private String note;
	private String action;

	private boolean required;

	public String getTitle() {
		return title;
	}

}
