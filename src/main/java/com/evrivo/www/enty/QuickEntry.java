/*
 * Bean that HomeJDFragment fills with fastjson from the topList and bomList arrays and hands to
 * the two quick-entry adapters.
 */
package com.evrivo.www.enty;

/**
 * One quick-entry icon: picture, name or title, url and the identifier a tap uses (UIIdentifier or
 * type).
 */
public class QuickEntry {

	private String img;
	private String name;
	private String title;
	private String url;
	private String UIIdentifier;
	private String type;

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

	public String getUIIdentifier() {
		return UIIdentifier;
	}

	/**
	 * The parameter is uIIdentifier, so this unqualified assignment writes the field UIIdentifier.
	 */
	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
