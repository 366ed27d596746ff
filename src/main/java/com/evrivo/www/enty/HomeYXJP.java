/*
 * A plain String bean with no logic. The shop fields (dp_id, dpbanner, name, str, end_time, logo)
 * match HomeSpecial's by name, while img, bj_img, catename and miaoshu are its own. It does not
 * extend HomeSpecial, so the shared fields are duplicated rather than inherited, and a rename in
 * one leaves the other untouched.
 */
package com.evrivo.www.enty;

/**
 * One brand of the home page's brand list: picture, background, category name, description and
 * the shop it opens (dp_id, dpbanner, name, str, end_time, logo).
 */
public class HomeYXJP {

	private String img;
	private String bj_img;
	private String catename;
	private String miaoshu;
	/**
	 * dp_id is a String, so matching it against other ids is string equality, not numeric.
	 */
	private String dp_id;
	private String dpbanner;
	private String name;
	private String str;
	private String end_time;
	private String logo;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBj_img() {
		return bj_img;
	}

	public void setBj_img(String bj_img) {
		this.bj_img = bj_img;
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

	public String getDp_id() {
		return dp_id;
	}

	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}

	public String getDpbanner() {
		return dpbanner;
	}

	public void setDpbanner(String dpbanner) {
		this.dpbanner = dpbanner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
