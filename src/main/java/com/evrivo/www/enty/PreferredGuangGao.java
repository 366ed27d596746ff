/*
 * Plain bean holding an advertisement's two pictures and two names with one url and one
 * identifier; values are stored and returned as given.
 */
package com.evrivo.www.enty;

/**
 * One advertisement of the preferred-goods header: two pictures, two names, url and the
 * UIIdentifier a tap uses.
 */
public class PreferredGuangGao {

	private String img1;
	private String img2;
	private String name1;
	private String name2;
	private String url;
	private String UIIdentifier;

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUIIdentifier() {
		return UIIdentifier;
	}

	/**
	 * The parameter is uIIdentifier, so the unqualified assignment targets the field UIIdentifier;
	 * the two names differ only in case.
	 */
	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}
}
