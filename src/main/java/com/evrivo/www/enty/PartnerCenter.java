package com.evrivo.www.enty;

/**
 * One entry of the partner centre: picture (a drawable resource id), name and text.
 */
public class PartnerCenter {

	private int img;
	private String name;
	private String str;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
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
