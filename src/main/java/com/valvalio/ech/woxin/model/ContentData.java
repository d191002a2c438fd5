package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * The bill summary page: texts, messages, tips, links and actions.
 */
public class ContentData {
	private List<SuffixValue> actions;
	private String description;
	private String footer;
	private String icon;
	private List<List<KeyValue>> links;
	private List<String> messages;
	private String subtitle;
	private String summary;
	private List<KeyValue> tips;
	private String title;
	private String url;

	public void setActions(List<SuffixValue> actions) {
		this.actions = actions;
	}

	public List<SuffixValue> getActions() {
		return actions;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooter() {
		return footer;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setLinks(List<List<KeyValue>> links) {
		this.links = links;
	}

	public List<List<KeyValue>> getLinks() {
		return links;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTips(List<KeyValue> tips) {
		this.tips = tips;
	}

	public List<KeyValue> getTips() {
		return tips;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
