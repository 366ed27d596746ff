package com.evrivo.www.enty;

/**
 * One advertisement of the wallet page (data.ggt[]; the rows are drawn by WalletGuangGaoAdapter).
 */
public class WalletGuangGao {

	private String img;
	private String title;
	private String str;
	private String url;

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

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
