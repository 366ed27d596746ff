/*
 * A plain String bean without logic. It shares dp_id, dpbanner, name, str, end_time and logo with
 * HomeYXJP, which lacks banner and str1, but the two types are unrelated, so code that opens a
 * shop from either reads these fields separately.
 */
package com.evrivo.www.enty;

/**
 * One brand special of the home Taobao tab: banner, logo, name, texts, end time and the shop it
 * opens (dp_id, dpbanner).
 */
public class HomeSpecial {

	private String banner;
	private String logo;
	private String name;
	private String str;
	private String str1;
	/**
	 * end_time stays raw text; no format is parsed or checked here.
	 */
	private String end_time;
	private String dp_id;
	private String dpbanner;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public String getStr1() {
		return str1;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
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
}
