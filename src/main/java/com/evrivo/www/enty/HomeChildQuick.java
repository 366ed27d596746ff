package com.evrivo.www.enty;

/**
 * One icon of the home page's second-level quick entries and where a tap leads.
 */
public class HomeChildQuick {

	private String name;
	private String img;
	private String SkipUIIdentifier;
	private String view_type;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSkipUIIdentifier() {
		return SkipUIIdentifier;
	}

	public void setSkipUIIdentifier(String skipUIIdentifier) {
		SkipUIIdentifier = skipUIIdentifier;
	}

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
