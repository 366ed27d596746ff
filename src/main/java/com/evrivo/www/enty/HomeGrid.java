/*
 * A plain String bean: every field is private with a getter and setter and none has a default, so
 * any field not set stays null. It spells its own field gn_type with an underscore where
 * HomeAdvertisement uses gnType, and it does not extend HomeBanner though it repeats
 * SkipUIIdentifier, view_type, url, img and name.
 */
package com.evrivo.www.enty;

/**
 * One icon or category of a grid, tab or source bar: name, picture, category, the identifiers a tap
 * uses (UIIdentifier, SkipUIIdentifier, NEWSkipUIIdentifier, view_type, gn_type, url) and is_check
 * ("1" selected).
 */
public class HomeGrid {

	private String id;
	private String name;
	private String category_name;
	private String img;
	private String url;
	private String UIIdentifier;
	private String SkipUIIdentifier;
	private String NEWSkipUIIdentifier;
	private String view_type;
	private String gn_type;
	/**
	 * A String, so testing for selection is a string comparison, and null matches neither value.
	 */
	private String is_check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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
	 * Field names starting with capitals let these setters assign the lower-case-led parameter
	 * directly; the same holds for SkipUIIdentifier and NEWSkipUIIdentifier below.
	 */
	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}

	public String getSkipUIIdentifier() {
		return SkipUIIdentifier;
	}

	public void setSkipUIIdentifier(String skipUIIdentifier) {
		SkipUIIdentifier = skipUIIdentifier;
	}

	public String getNEWSkipUIIdentifier() {
		return NEWSkipUIIdentifier;
	}

	public void setNEWSkipUIIdentifier(String nEWSkipUIIdentifier) {
		NEWSkipUIIdentifier = nEWSkipUIIdentifier;
	}

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getGn_type() {
		return gn_type;
	}

	public void setGn_type(String gn_type) {
		this.gn_type = gn_type;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
}
