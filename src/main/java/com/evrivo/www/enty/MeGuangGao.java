/*
 * Holds one advertising slot's six display strings with plain accessors; nothing is checked, so
 * unset fields read as null.
 */
package com.evrivo.www.enty;

public class MeGuangGao {

	//f_name 导航名称
	//    name 广告位名称
	//    img 元素图片
	//    bj_img 广告位背景图片
	//    url 接口地址
	//    UIIdentifier 界面标识
	private String UIIdentifier;
	private String name;
	private String f_name;
	private String img;
	private String bj_img;
	private String url;
	
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getF_name() {
		return f_name;
	}
	public void setF_name(String f_name) {
		this.f_name = f_name;
	}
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUIIdentifier() {
		return UIIdentifier;
	}
	/**
	 * uIIdentifier differs from the field only by case, so the unqualified assignment writes the
	 * field; giving both the same name would need this.
	 */
	public void setUIIdentifier(String uIIdentifier) {
		UIIdentifier = uIIdentifier;
	}
	
	
}
