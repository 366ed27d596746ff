/*
 * Holds one wallet page entry as ten unchecked strings, nine of them in the notes below, each with
 * a getter and setter; unset fields read as null.
 */
package com.evrivo.www.enty;

public class WalletActivity {
	//goodslist_str 跳转商品列表关键字
	//    goodslist_img 跳转商品列表所用图片
	//    ktype 跳转类型
	//    view_type 视图类型(1:幅面,2:方格)
	//    name 标题
	//    url 接口地址
	//    title 栏目名称
	//    img 元素图片
	//    UIIdentifier 界面标识
	private String goodslist_str;
	private String goodslist_img;
	/**
	 * ktype and view_type are text codes; nothing here limits them to known values.
	 */
	private String ktype;
	private String view_type;
	private String name;
	private String url;
	private String title;
	private String img;
	private String UIIdentifier;
	/**
	 * SkipUIIdentifier is not among the notes above and is stored as given.
	 */
	private String SkipUIIdentifier;

	public String getSkipUIIdentifier() {
		return SkipUIIdentifier;
	}
	/**
	 * The parameter differs from the field only in case, so the bare assignment writes the field;
	 * matching the names would make it a self-assignment.
	 */
	public void setSkipUIIdentifier(String skipUIIdentifier) {
		SkipUIIdentifier = skipUIIdentifier;
	}
	public String getUIIdentifier() {
		return UIIdentifier;
	}
	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getGoodslist_img() {
		return goodslist_img;
	}
	public void setGoodslist_img(String goodslist_img) {
		this.goodslist_img = goodslist_img;
	}
	public String getGoodslist_str() {
		return goodslist_str;
	}
	public void setGoodslist_str(String goodslist_str) {
		this.goodslist_str = goodslist_str;
	}
	public String getKtype() {
		return ktype;
	}
	public void setKtype(String ktype) {
		this.ktype = ktype;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getView_type() {
		return view_type;
	}
	public void setView_type(String view_type) {
		this.view_type = view_type;
	}
}
