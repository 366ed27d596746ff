package com.evrivo.www.enty;

/**
 * One entry of a sort bar or icon grid: id, name and the sort type it requests; the me page's
 * icon grid also reads its picture (img), UIIdentifier and url.
 */
public class MyGrid {

	private String id;
	private String name;
	private String type;
	private String img;
	private String UIIdentifier;
	private String url;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUIIdentifier() {
		return UIIdentifier;
	}

	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
