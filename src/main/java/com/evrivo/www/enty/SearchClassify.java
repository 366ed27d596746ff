package com.evrivo.www.enty;

/**
 * One category of the search page: picture, name (catename) and description (miaoshu).
 */
public class SearchClassify {

	private String img;
	private String catename;
	private String miaoshu;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getMiaoshu() {
		return miaoshu;
	}

	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
}
