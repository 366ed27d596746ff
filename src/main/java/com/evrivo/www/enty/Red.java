package com.evrivo.www.enty;

/**
 * One red-packet record: its id (the next page starts after the last id), the user's head image
 * ("" for none) and its text.
 */
public class Red {

	private String id;
	private String head_img;
	private String str;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
