/*
 * Holds one display section's settings as twelve strings, eleven of them listed in the field notes
 * below, each with an unchecked getter and setter. Flags such as is_new, hide and view_type arrive
 * as text, so readers compare strings like "1" instead of numbers, and any field left unset reads
 * as null.
 */
package com.evrivo.www.enty;

public class MeActivity {
	//    name 区域名称
	//    bj_img 区域背景图片
	//    img 元素图片
	//    goodslist_str 跳转商品列表关键字
	//    goodslist_img 跳转商品列表所用图片
	//    is_new 是否是新栏目(1:新,0:旧),旧的搜索店铺使用 goodslist_str 跳转到淘宝，新的跳转到搜索店铺界面
	//    UIIdentifier 界面标识
	//    view_type 视图类型(1:幅面,2:方格)
	//    url 接口地址
	//    hide 是否显示(1是0否) 1显示 0不显示)
	//    f_name 导航名称
	private String name;
	private String bj_img;
	private String img;
	private String goodslist_str;
	private String goodslist_img;
	private String is_new;
	private String UIIdentifier;
	private String view_type;
	private String url;
	private String hide;
	private String f_name;
	/**
	 * SkipUIIdentifier has no field note above; it is stored and returned as given.
	 */
	private String SkipUIIdentifier;
	
	
	public String getSkipUIIdentifier() {
		return SkipUIIdentifier;
	}
	/**
	 * The parameter name differs from the field only in letter case, so the bare assignment hits
	 * the field; renaming the parameter to match would make it assign to itself.
	 */
	public void setSkipUIIdentifier(String skipUIIdentifier) {
		SkipUIIdentifier = skipUIIdentifier;
	}
	public String getUIIdentifier() {
		return UIIdentifier;
	}
	public void setUIIdentifier(String uIIdentifier) {
		// Same case rule as the setter above: uIIdentifier is the parameter, UIIdentifier the
		// field.
		UIIdentifier = uIIdentifier;
	}
	public String getBj_img() {
		return bj_img;
	}
	public void setBj_img(String bj_img) {
		this.bj_img = bj_img;
	}
	public String getF_name() {
		return f_name;
	}
	public void setF_name(String f_name) {
		this.f_name = f_name;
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
	public String getHide() {
		return hide;
	}
	public void setHide(String hide) {
		this.hide = hide;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
