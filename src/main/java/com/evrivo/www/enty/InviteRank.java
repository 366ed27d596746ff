/*
 * A plain String bean with no logic. It repeats num, logo, nickname, head_img, commission_sum and
 * commission from Hero and adds orderSum and reg_time, while Hero's val, img and count are absent.
 * InvitedVip shares num, nickname, head_img, reg_time and orderSum, and none of these types
 * extends another.
 */
package com.evrivo.www.enty;

/**
 * One invited user or ranking row: rank (num, logo), nickname, head image, totals
 * (commission_sum, commission, orderSum) and registration time.
 */
public class InviteRank {

	/**
	 * The rank is text, so sorting it as a string would put "10" before "2"; parse it before
	 * ordering.
	 */
	private String num;
	private String logo;
	private String nickname;
	private String head_img;
	private String commission_sum;
	private String commission;
	private String orderSum;
	private String reg_time;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getCommission_sum() {
		return commission_sum;
	}

	public void setCommission_sum(String commission_sum) {
		this.commission_sum = commission_sum;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}
}
