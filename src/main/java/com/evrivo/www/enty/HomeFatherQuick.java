package com.evrivo.www.enty;

/**
 * One first-level quick entry of the home page (Taobao, JD, receipt...): title, icon, its type,
 * and for the receipt entry the strategy page's URL.
 */
public class HomeFatherQuick {

	private String title;
	private String img;
	private String new_type;
	private String xpstrategyUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNew_type() {
		return new_type;
	}

	public void setNew_type(String new_type) {
		this.new_type = new_type;
	}

	public String getXpstrategyUrl() {
		return xpstrategyUrl;
	}

	public void setXpstrategyUrl(String xpstrategyUrl) {
		this.xpstrategyUrl = xpstrategyUrl;
	}
}
