/*
 * Plain bean of seven text properties for one scan; each value is stored and returned as given.
 */
package com.evrivo.www.enty;

/**
 * One scanned goods record: bar code, goods title, picture, price and count, and the scan time.
 */
public class ScanCodeRecord {

	private String code_num;
	private String goods_title;
	private String goods_img;
	/**
	 * Price and count are text, so any arithmetic on them needs the caller to parse them first.
	 */
	private String goods_price;
	private String goods_count;
	/**
	 * time and dateTime are separate strings; nothing here derives one from the other or keeps
	 * them consistent.
	 */
	private String time;
	private String dateTime;

	public String getCode_num() {
		return code_num;
	}

	public void setCode_num(String code_num) {
		this.code_num = code_num;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
