/*
 * Bean holding one keyword title, null until set.
 */
package com.evrivo.www.enty;

/**
 * One suggested search keyword.
 */
public class SearchKeyword {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
