/*
 * Carries one image entry as six string fields with plain getters and setters, none validated, so
 * each stays null until its setter runs.
 */
package com.evrivo.www.enty;

public class MainBottomImage {
	
	private String id;
	private String img;
	/**
	 * is_check is plain text, so callers compare it as a string rather than as a boolean.
	 */
	private String is_check;
	private String name;
	private String color_val;
	private String img1;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	public String getIs_check() {
		return is_check;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getColor_val() {
		return color_val;
	}
	public void setColor_val(String color_val) {
		this.color_val = color_val;
	}
	public String getImg1() {
		return img1;
	}
	public void setImg1(String img1) {
		this.img1 = img1;
	}
	

}
