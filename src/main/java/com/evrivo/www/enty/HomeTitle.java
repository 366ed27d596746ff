package com.evrivo.www.enty;

/**
 * One tab title of the home page's title strip.
 */
public class HomeTitle {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
