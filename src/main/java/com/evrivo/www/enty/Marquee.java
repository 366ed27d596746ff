package com.evrivo.www.enty;

/**
 * One scrolling notice of the order page: its title and the page it opens.
 */
public class Marquee {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
