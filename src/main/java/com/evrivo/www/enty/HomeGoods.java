/*
 * A plain String bean with no logic. Its fields (title, picture, price, qgStr, yhq, yhq_span,
 * shop_id, fnuo_url) are a subset of GoodsAc's, with no fnuo_id, but the two types are unrelated,
 * so one cannot be used where the other is expected.
 */
package com.evrivo.www.enty;

/**
 * One goods item of the home and search-result lists: title, picture, price, sales text, coupon,
 * shop and link.
 */
public class HomeGoods {

	private String goods_title;
	private String goods_img;
	/**
	 * The price is text; sorting or arithmetic on it needs an explicit parse.
	 */
	private String goods_price;
	private String qgStr;
	private String yhq;
	private String yhq_span;
	private String shop_id;
	private String fnuo_url;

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

	public String getQgStr() {
		return qgStr;
	}

	public void setQgStr(String qgStr) {
		this.qgStr = qgStr;
	}

	public String getYhq() {
		return yhq;
	}

	public void setYhq(String yhq) {
		this.yhq = yhq;
	}

	public String getYhq_span() {
		return yhq_span;
	}

	public void setYhq_span(String yhq_span) {
		this.yhq_span = yhq_span;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getFnuo_url() {
		return fnuo_url;
	}

	public void setFnuo_url(String fnuo_url) {
		this.fnuo_url = fnuo_url;
	}
}
