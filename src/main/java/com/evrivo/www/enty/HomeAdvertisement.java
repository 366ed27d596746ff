/*
 * A plain String bean with getters and setters and no logic. It carries the same img, name, url,
 * SkipUIIdentifier and view_type fields as HomeBanner but does not extend it, so a change to
 * HomeBanner does not reach it; img2, description and gnType are its own.
 */
package com.evrivo.www.enty;

/**
 * One picture-and-text advertisement of the upgraded home page and where a tap leads.
 */
public class HomeAdvertisement {

	private String img;
	private String img2;
	private String description;
	private String name;
	private String url;
	private String SkipUIIdentifier;
	private String view_type;
	private String gnType;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSkipUIIdentifier() {
		return SkipUIIdentifier;
	}

	/**
	 * The parameter differs from the field only in its first letter's case, so plain assignment
	 * reaches the field without this.
	 */
	public void setSkipUIIdentifier(String skipUIIdentifier) {
		SkipUIIdentifier = skipUIIdentifier;
	}

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getGnType() {
		return gnType;
	}

	public void setGnType(String gnType) {
		this.gnType = gnType;
	}
}
