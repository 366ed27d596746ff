package com.evrivo.www.enty;

/**
 * One hot search word.
 */
public class HotSearch {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
