package com.zy.fmc.adapter.entity;

/**
 * One school notice of the news list: its id, title, summary, date and picture address.
 */
public class News {

	private String id;
	private String title;
	/**
	 * The summary shown with the title.
	 */
	private String source;
	/**
	 * Kept as the text received; it is never parsed as a date.
	 */
	private String date;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
