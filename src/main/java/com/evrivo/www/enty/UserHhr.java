package com.evrivo.www.enty;

/**
 * One tile of the me page's promotion area: picture, title, count and the UIIdentifier a tap uses.
 */
public class UserHhr {

	private String img;
	private String title;
	private String count;
	private String UIIdentifier;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUIIdentifier() {
		return UIIdentifier;
	}

	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}
}
