/*
 * Plain data holder for one upgraded goods entry: every field is a private String with a matching
 * getter and setter and there is no logic, so prices and flags stay text and any field not set
 * reads as null. It overlaps GoodsAc by field name but is not related to it by type, so data
 * cannot pass from one to the other without copying. It adds zhe, isJdSale, zuan_str and
 * zuan_money and lacks yhq_price, fcommission, qgStr, is_qg and jindu.
 */
package com.evrivo.www.enty;

/**
 * One goods item of the upgraded goods lists: title, picture, prices, coupon or discount text,
 * rebate texts, shop, and the flags ("1"/"0") the lists test.
 */
public class GoodsUpgrade {

	private String fnuo_id;
	private String fnuo_url;
	private String goods_title;
	private String goods_img;
	/**
	 * Prices are text; sorting or arithmetic on them needs an explicit parse, and nothing here
	 * checks the value is numeric.
	 */
	private String goods_price;
	private String goods_cost_price;
	private String goods_sales;
	private String shop_id;
	private String shop_img;
	private String yhq;
	private String yhq_span;
	private String zhe;
	private String cr_str;
	private String price_str;
	private String is_support;
	/**
	 * Despite the is prefix this is a String, so getIsJdSale and setIsJdSale are ordinary
	 * accessors and its property name is isJdSale; it is camelCase where most fields use
	 * underscores.
	 */
	private String isJdSale;
	private String zuan_str;
	/**
	 * Held as text like the prices, so it has to be parsed before any sum or comparison.
	 */
	private String zuan_money;
	private String pdd;
	private String jd;

	public String getFnuo_id() {
		return fnuo_id;
	}

	public void setFnuo_id(String fnuo_id) {
		this.fnuo_id = fnuo_id;
	}

	public String getFnuo_url() {
		return fnuo_url;
	}

	public void setFnuo_url(String fnuo_url) {
		this.fnuo_url = fnuo_url;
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

	public String getGoods_cost_price() {
		return goods_cost_price;
	}

	public void setGoods_cost_price(String goods_cost_price) {
		this.goods_cost_price = goods_cost_price;
	}

	public String getGoods_sales() {
		return goods_sales;
	}

	public void setGoods_sales(String goods_sales) {
		this.goods_sales = goods_sales;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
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

	public String getZhe() {
		return zhe;
	}

	public void setZhe(String zhe) {
		this.zhe = zhe;
	}

	public String getCr_str() {
		return cr_str;
	}

	public void setCr_str(String cr_str) {
		this.cr_str = cr_str;
	}

	public String getPrice_str() {
		return price_str;
	}

	public void setPrice_str(String price_str) {
		this.price_str = price_str;
	}

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public String getIsJdSale() {
		return isJdSale;
	}

	public void setIsJdSale(String isJdSale) {
		this.isJdSale = isJdSale;
	}

	public String getZuan_str() {
		return zuan_str;
	}

	public void setZuan_str(String zuan_str) {
		this.zuan_str = zuan_str;
	}

	public String getZuan_money() {
		return zuan_money;
	}

	public void setZuan_money(String zuan_money) {
		this.zuan_money = zuan_money;
	}

	public String getPdd() {
		return pdd;
	}

	public void setPdd(String pdd) {
		this.pdd = pdd;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}
}
