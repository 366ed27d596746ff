package com.evrivo.www.enty;

/**
 * One entry of the partner centre: picture, name and text.
 */
public class PartnerCenter {

	private String img;
	private String name;
	private String str;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
